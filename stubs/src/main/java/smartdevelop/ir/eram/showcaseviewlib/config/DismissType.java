// Stand-in for the ShowCaseView library's smartdevelop.ir.eram.showcaseviewlib.config.DismissType
// (com.github.mreram:showcaseview, not served): only the values the app uses.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    outside,
    targetView
}
