/*
 * A TextView that loads its font from an asset path given in the typeface XML attribute, and keeps
 * the default font when the attribute is absent.
 */
package vintage.audio.tools.bassboosterpro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypefacedTextView extends TextView {
    public TypefacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor, asset loading is skipped and the view renders with the default
        // font.
        if (isInEditMode()) return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TypefacedTextView);
        String fontPath = typedArray.getString(R.styleable.TypefacedTextView_typeface);
        // Recycled right after reading, since only the path string is needed.
        typedArray.recycle();

        if (fontPath != null){
            Typeface customFont = Typeface.createFromAsset(context.getAssets(), fontPath);
            setTypeface(customFont);
        }
    }
}
