/*
 * JEI's builder can also build plain, non-animated drawables.
 */
package mezz.jei.api.gui.drawable;

/** Stand-in for JEI's IDrawableBuilder. */
public interface IDrawableBuilder {
    IDrawableAnimated buildAnimated(int ticksPerCycle, IDrawableAnimated.StartDirection startDirection, boolean inverted);
}
