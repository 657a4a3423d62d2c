import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * The Android steps Maven has no plugin for (JDK only, run with `java tools/AndroidBuild.java MODE ...`):
 *   unpack AARS_DIR OUT_DIR CLASSES_DIR      unzip each AAR, merge its classes.jar and libs/*.jar into CLASSES_DIR,
 *                                            strip the format of android: attrs aapt v1 rejects,
 *                                            write <id name=".."/> (newer libraries) as aapt v1's <item type="id">
 *   aapt BASE AAR_DIR GEN_DIR AP_FILE TEST_RES PACKAGES ASSETS
 *                                            R for the app, PACKAGES and every library; resources.ap_ with ASSETS;
 *                                            the test_config.properties Robolectric reads
 *   npm SPEC DIR OUT                         `npm pack SPEC` (npm's own client), DIR of the package unpacked into OUT
 *   plugin IN_JAR OUT_JAR                    kotlin-android-extensions for the plain (not embeddable) compiler
 */
public class AndroidBuild {
    public static void main(String[] a) throws Exception {
        switch (a[0]) {
            case "unpack": unpack(Paths.get(a[1]), Paths.get(a[2]), Paths.get(a[3])); break;
            case "aapt": aapt(Paths.get(a[1]), Paths.get(a[2]), Paths.get(a[3]), Paths.get(a[4]), Paths.get(a[5]), a[6], Paths.get(a[7])); break;
            case "npm": npm(a[1], a[2], Paths.get(a[3])); break;
            case "plugin": plugin(Paths.get(a[1]), Paths.get(a[2])); break;
            default: throw new IllegalArgumentException(a[0]);
        }
    }

    static void unpack(Path aars, Path out, Path classes) throws IOException {
        List<String> packages = new ArrayList<>(), resDirs = new ArrayList<>();
        Files.createDirectories(classes);
        List<Path> list = new ArrayList<>();
        try (DirectoryStream<Path> s = Files.newDirectoryStream(aars, "*.aar")) { s.forEach(list::add); }
        Collections.sort(list);
        for (Path aar : list) {
            Path dir = out.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            unzip(Files.newInputStream(aar), dir, null);
            Path jar = dir.resolve("classes.jar");
            if (Files.exists(jar)) unzip(Files.newInputStream(jar), classes, "META-INF/");
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (DirectoryStream<Path> s = Files.newDirectoryStream(libs, "*.jar")) {
                    for (Path j : s) unzip(Files.newInputStream(j), classes, "META-INF/");
                }
            }
            Path values = dir.resolve("res/values/values.xml");
            if (Files.exists(values)) {
                String x = new String(Files.readAllBytes(values), StandardCharsets.UTF_8);
                Files.write(values, x.replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1")
                        .replaceAll("(<attr name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<id name=(\"[^\"]*\")\\s*/>", "<item type=\"id\" name=$1/>")
                        .getBytes(StandardCharsets.UTF_8));
            }
            Path res = dir.resolve("res"), rtxt = dir.resolve("R.txt");
            boolean hasRes = Files.isDirectory(res) && Files.list(res).findAny().isPresent();
            if (hasRes) resDirs.add(res.toString());
            if (hasRes || (Files.exists(rtxt) && Files.size(rtxt) > 0)) {
                String manifestXml = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8);
                Matcher matcher = Pattern.compile("package=\"([^\"]+)\"").matcher(manifestXml);
                if (matcher.find() && !packages.contains(matcher.group(1))) packages.add(matcher.group(1));
            }
        }
        Files.write(out.resolve("packages.txt"), packages);
        Files.write(out.resolve("res-dirs.txt"), resDirs);
    }

    static void unzip(InputStream in, Path to, String skip) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (e.isDirectory() || (skip != null && e.getName().startsWith(skip) && !e.getName().endsWith(".kotlin_module"))) continue; // kotlinc finds top-level functions through .kotlin_module
                Path p = to.resolve(e.getName()).normalize();
                Files.createDirectories(p.getParent());
                Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void aapt(Path base, Path aarDir, Path gen, Path ap, Path testRes, String projectPackages, Path generatedAssets) throws Exception {
        Files.createDirectories(gen);
        Files.createDirectories(ap.getParent());
        Path manifest = base.resolve("src/main/AndroidManifest.xml"), assets = base.resolve("src/main/assets");
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-S", base.resolve("src/main/res").toString()));
        for (String r : Files.readAllLines(aarDir.resolve("res-dirs.txt"))) { cmd.add("-S"); cmd.add(r); }
        for (Path dir : Arrays.asList(assets, generatedAssets)) if (Files.isDirectory(dir)) { cmd.add("-A"); cmd.add(dir.toString()); }
        List<String> extra = new ArrayList<>(Arrays.asList(projectPackages.split("[:,\\s]+")));
        extra.addAll(Files.readAllLines(aarDir.resolve("packages.txt")));
        extra.removeIf(String::isEmpty);
        cmd.addAll(Arrays.asList("-I", "/usr/share/android-framework-res/framework-res.apk", "-J", gen.toString(),
                "-F", ap.toString(), "--custom-package", "id.gits.imsakiyah", "--extra-packages", String.join(":", extra)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path cfg = testRes.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.write(cfg, Arrays.asList(
                "android_merged_manifest=" + manifest.toAbsolutePath(),
                "android_resource_apk=" + ap.toAbsolutePath(),
                "android_custom_package=id.gits.imsakiyah"));
    }

    static void npm(String spec, String dir, Path out) throws Exception {
        Files.createDirectories(out);
        Process p = new ProcessBuilder("npm", "pack", spec, "--silent").directory(out.toFile())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        Path tgz = out.resolve(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim());
        if (p.waitFor() != 0) throw new IllegalStateException("npm pack " + spec + " failed");
        try (InputStream in = new java.util.zip.GZIPInputStream(Files.newInputStream(tgz))) {
            byte[] header = new byte[512];
            while (in.readNBytes(header, 0, 512) == 512 && header[0] != 0) { // tar: a 512-byte header, then the data in 512-byte blocks
                String name = new String(header, 0, 100, StandardCharsets.UTF_8).replaceAll("\u0000.*", "");
                long size = Long.parseLong(new String(header, 124, 12, StandardCharsets.US_ASCII).replaceAll("[^0-7]", ""), 8);
                byte[] data = in.readNBytes((int) size);
                in.skipNBytes((512 - size % 512) % 512);
                if (name.startsWith(dir) && name.length() > dir.length()) {
                    Path f = out.resolve(name.substring(dir.length()));
                    Files.createDirectories(f.getParent());
                    Files.write(f, data);
                }
            }
        }
        Files.delete(tgz);
    }

    static void plugin(Path in, Path out) throws IOException {
        Files.createDirectories(out.getParent());
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(in));
             ZipOutputStream o = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                byte[] b = z.readAllBytes();
                if (e.getName().endsWith(".class")) b = relocate(b);
                o.putNextEntry(new ZipEntry(e.getName()));
                o.write(b);
                o.closeEntry();
            }
        }
    }

    /** Rewrites the CONSTANT_Utf8 entries that name the embeddable compiler's relocated IntelliJ classes. */
    static byte[] relocate(byte[] c) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(c));
        ByteArrayOutputStream bo = new ByteArrayOutputStream(c.length);
        DataOutputStream o = new DataOutputStream(bo);
        o.writeInt(in.readInt());
        o.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        o.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            o.writeByte(tag);
            int n;
            switch (tag) {
                case 1:
                    byte[] s = new byte[in.readUnsignedShort()];
                    in.readFully(s);
                    String t = new String(s, StandardCharsets.ISO_8859_1)
                            .replace("org/jetbrains/kotlin/com/intellij/", "com/intellij/")
                            .replace("org.jetbrains.kotlin.com.intellij.", "com.intellij.");
                    byte[] r = t.getBytes(StandardCharsets.ISO_8859_1);
                    o.writeShort(r.length);
                    o.write(r);
                    continue;
                case 5: case 6: n = 8; i++; break;
                case 7: case 8: case 16: case 19: case 20: n = 2; break;
                case 15: n = 3; break;
                default: n = 4;
            }
            byte[] rest = new byte[n];
            in.readFully(rest);
            o.write(rest);
        }
        o.write(in.readAllBytes());
        return bo.toByteArray();
    }
}
