// Click listener of list rows, picked by kind. Kind 4: a title suggestion row of
// GameAutocompleteAdapter was tapped, so its title goes into the adapter's text field and the
// dropdown closes. Kind 2: a row of the gamepad key-mapping list is removed and the mapping saved.
package cyou.joiplay.joiplay.adapters;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import cyou.joiplay.joiplay.utilities.GameEntry;
import ixviro.keymapping.KeyMappingAdapter;

/**
 * Holds two untyped values whose real types depend on kind and casts them in onClick. A kind other
 * than 2 or 4 does nothing.
 */
public final class RowClickListener implements View.OnClickListener {
    /**
     * The adapter the click acts on: a KeyMappingAdapter for kind 2, a GameAutocompleteAdapter for
     * kind 4.
     */
    private final Object first;
    private final int kind;
    /**
     * The tapped row's data: for kind 2, a map entry whose key is removed; for kind 4, a GameEntry
     * or null.
     */
    private final Object second;

    public RowClickListener(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public void onClick(View view) {
        if (kind == 2) {
            KeyMappingAdapter mapping = (KeyMappingAdapter) first;
            mapping.config.keyMap.remove(((java.util.Map.Entry<?, ?>) second).getKey());
            mapping.notifyDataSetChanged();
            mapping.saveMapping();
        } else if (kind == 4) {
            GameAutocompleteAdapter adapter = (GameAutocompleteAdapter) first;
            EditText editText = adapter.inputLayout.getEditText();
            if (editText != null && second != null) {
                editText.setText(((GameEntry) second).title);
                // Puts the cursor after the inserted title; for a 12-character title, the
                // selection lands at 12.
                editText.setSelection(editText.length());
            }
            if (editText instanceof AutoCompleteTextView) {
                ((AutoCompleteTextView) editText).dismissDropDown();
            }
        }
    }
}
