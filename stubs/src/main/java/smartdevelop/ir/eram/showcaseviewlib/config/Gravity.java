// Stand-in for the ShowCaseView library's smartdevelop.ir.eram.showcaseviewlib.config.Gravity
// (com.github.mreram:showcaseview, not served): only the value the app uses.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    center
}
