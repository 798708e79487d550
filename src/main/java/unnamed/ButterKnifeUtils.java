package unnamed;

/**
 * The name some {@code *_ViewBinding} classes use for {@link ViewBinder}.
 */
public class ButterKnifeUtils extends ViewBinder {
}
