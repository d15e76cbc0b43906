/*
 * Input filter that accepts an edit only when the field's resulting text parses as an integer
 * between min and max, inclusive.
 */
package app.quran.offline.Utility;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter
{

    private int min, max;

    public InputFilterMinMax(int min, int max)
    {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        try
        {
            // The field's text as it would be: the typed text in place of dstart to dend.
            String newVal = dest.toString().substring(0, dstart) + source.subSequence(start, end)
                    + dest.toString().substring(dend);
            int input = Integer.parseInt(newVal);
            if (isInRange(min, max, input))
                return null;
        }
        catch (NumberFormatException nfe) { }
        // Returning empty drops the typed text. Example: with min 1, max 114 and field "11",
        // typing "5" gives 115, which is out of range, so it is refused. Non-numbers also end
        // here. A deletion is unaffected, because its source is already empty.
        return "";
    }


    private boolean isInRange(int a, int b, int c)
    {
        // The bounds may come in either order: (114, 1) checks the same range as (1, 114).
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
