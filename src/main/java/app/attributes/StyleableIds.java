/*
 * Groups fixed int arrays as shared constants. The class is abstract and declares nothing but
 * these static fields, so callers read the arrays directly. Each array lists its values in
 * ascending order, and several arrays overlap, as noted on them.
 */
package app.attributes;

public abstract class StyleableIds {
    public static final int[] toolbarAttrs = {
            16843247, 16843248, 16843249,
            2130968702, 2130968906, 2130968907
    };
    public static final int[] layoutAttrs = {
            16843250, 16843251, 16843252,
            16843253, 16843254, 16843255,
            2130968695, 2130968696, 2130968697,
            2130968701, 2130968815, 2130968833
    };
    /**
     * Its single value is also the last entry of dialogAttrs.
     */
    public static final int[] tintAttrs = {2130968959};
    public static final int[] dialogAttrs = {
            16842930, 16843256, 2130968729,
            2130968730, 2130968959
    };
    /**
     * Same values as dialogAttrs without that array's last entry, which is the value held in
     * tintAttrs.
     */
    public static final int[] dialogBaseAttrs = {
            16842930, 16843256, 2130968729, 2130968730
    };
    public static final int[] viewAttrs = {
            16842754, 16842765, 16842766,
            16842994, 16843233, 16843238, 16843240,
            16843241, 16843242, 16843243,
            16843244, 16843245, 16843246,
            16843491, 16844124, 16844129, 2130968619,
            2130968621, 2130968692, 2130968693, 2130968727, 2130968728,
            2130968754, 2130968761, 2130968762, 2130968773, 2130968775,
            2130968779, 2130968818, 2130968828, 2130968869, 2130968873,
            2130968880, 2130968905, 2130968939, 2130968962
    };
    public static final int[] gradientAttrs = {
            16843239, 2130968771, 2130968819
    };
    public static final int[] cardAttrs = {
            16843039, 16843040, 2130968806, 2130968807
    };
    public static final int[] chipAttrs = {
            16842994, 16843062, 2130968614, 2130968810,
            2130968866, 2130968876, 2130968958
    };
    /**
     * Contains every value of toolbarAttrs in the same relative order, plus four more.
     */
    public static final int[] buttonAttrs = {
            16843247, 16843248, 16843249,
            16843627, 16843628, 2130968702,
            2130968906, 2130968907, 2130968914, 2130968915
    };
    /**
     * Holds exactly the same ten values in the same order as buttonAttrs, but as a separate array
     * object, so a write to one array's slots does not change the other.
     */
    public static final int[] buttonAttrsAlt = {
            16843247, 16843248, 16843249,
            16843627, 16843628, 2130968702,
            2130968906, 2130968907, 2130968914, 2130968915
    };
}
