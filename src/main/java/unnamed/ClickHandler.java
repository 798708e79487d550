package unnamed;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The click listener of the {@code *_ViewBinding} classes: ButterKnife's debouncing listener,
 * which passes one click per frame on to {@link #doClick}.
 */
public abstract class ClickHandler extends DebouncingOnClickListener {
}
