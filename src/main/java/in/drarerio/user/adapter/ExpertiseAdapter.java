/*
 * Shows each string in an array of expertises as one text row in a list, using the ProximaNova
 * font loaded from the app's assets.
 */
package in.drarerio.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.drarerio.user.R;

public class ExpertiseAdapter extends BaseAdapter {
    String[] expertises;
    private Context context;
    /**
     * Each instance holds its own inflater, created by the constructor from its own context.
     */
    private LayoutInflater inflater=null;
    Typeface typeface;

    public ExpertiseAdapter(Context context,String[] expertises) {
        this.context = context;
        this.expertises = expertises;
        inflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        int count = 0;
        try {
            // A null array is caught here and counts as zero rows.
            count = expertises.length;
        } catch (Exception e) {
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the string, so callers must index the expertises array
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Fetches the inflater again if the field is null.
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ExpertiseViewHolder viewHolder;
        if (view == null) {
            // The row is inflated with no parent and cached with its TextView in the view's tag.
            view = inflater.inflate(R.layout.expertises_item, null);
            viewHolder = new ExpertiseViewHolder();
            viewHolder.textView = (TextView) view.findViewById(R.id.textExpertises);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ExpertiseViewHolder) view.getTag();
        }
        // The font is loaded from assets on every getView call, including for recycled rows.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");
        // The position must be within the array, otherwise an ArrayIndexOutOfBoundsException is
        // thrown.
        String s = expertises[i];
        viewHolder.textView.setText(s);
        viewHolder.textView.setTypeface(typeface);

        return view;
    }

    /**
     * Holds the row's TextView, so recycled rows skip findViewById.
     */
    public static class ExpertiseViewHolder {
        TextView textView;
    }
}
