package skin.support.widget;

/*
 * Stand-in for the skin library's interface of a view that re-applies its skin (not served by any
 * registry).
 */
public interface SkinCompatSupportable {

    void applySkin();
}
