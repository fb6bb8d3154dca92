package vintage.audio.tools.bassboosterpro;

/**
 * Styleable arrays of the app's custom views, as aapt generates them in R.
 */
public final class Styleable {
    /**
     * Index 0 is the asset path of the view's font.
     */
    public static final int[] TypefacedTextView = R.styleable.TypefacedTextView;
}
