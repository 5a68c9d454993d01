/*
 * Array adapter for an autocomplete dropdown of GameEntry items. Each row shows the entry's title
 * and developer and gets a RowClickListener for that entry. Rows are recycled through convertView,
 * and autocomplete_list_item is inflated only when no row is offered for reuse. The
 * TextInputLayout passed in is kept in inputLayout.
 */
package cyou.joiplay.joiplay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import kotlin.jvm.internal.Intrinsics;

import cyou.joiplay.joiplay.R;
import cyou.joiplay.joiplay.utilities.GameEntry;

import java.util.ArrayList;

public final class GameAutocompleteAdapter extends ArrayAdapter {
    public static final int ITEM_LAYOUT_TYPE = 0;
    public final TextInputLayout inputLayout;

    public GameAutocompleteAdapter(Context context, TextInputLayout inputLayout, ArrayList items) {
        super(context, R.layout.autocomplete_list_item, items);
        this.inputLayout = inputLayout;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = convertView;
        if (itemView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            itemView = inflater.inflate(R.layout.autocomplete_list_item, parent, false);
        }
        // getItem is cast to GameEntry, so the list passed in must hold only GameEntry objects or
        // a ClassCastException is thrown; a null entry gives both text views setText(null),
        // leaving them empty.
        GameEntry gameEntry = (GameEntry) getItem(position);
        TextView titleView = itemView != null ? (TextView) itemView.findViewById(R.id.autocomplete_title) : null;
        TextView developerView = itemView != null ? (TextView) itemView.findViewById(R.id.autocomplete_developer) : null;
        if (titleView != null) {
            titleView.setText(gameEntry != null ? gameEntry.title : null);
        }
        if (developerView != null) {
            developerView.setText(gameEntry != null ? gameEntry.developer : null);
        }
        if (itemView != null) {
            // A fresh listener is set on every bind, so a recycled row never keeps the listener of
            // the entry it showed before.
            itemView.setOnClickListener(new RowClickListener(this, 4, gameEntry));
        }
        // Throws if no row view was obtained, so callers always receive a non-null view.
        Intrinsics.checkNotNull(itemView);
        return itemView;
    }
}
