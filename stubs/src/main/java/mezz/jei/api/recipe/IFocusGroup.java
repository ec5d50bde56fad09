package mezz.jei.api.recipe;

/** Stand-in for JEI's IFocusGroup; the stand-in passes no focus. */
public interface IFocusGroup {
}
