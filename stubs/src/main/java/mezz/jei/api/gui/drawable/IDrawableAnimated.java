package mezz.jei.api.gui.drawable;

/** Stand-in for JEI's IDrawableAnimated. */
public interface IDrawableAnimated extends IDrawable {
    enum StartDirection {
        TOP, BOTTOM, LEFT, RIGHT
    }
}
