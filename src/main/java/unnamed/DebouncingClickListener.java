package unnamed;

/**
 * The name some {@code *_ViewBinding} classes use for {@link ClickHandler}.
 */
public abstract class DebouncingClickListener extends ClickHandler {
}
