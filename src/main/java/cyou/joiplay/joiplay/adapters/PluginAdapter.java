/*
 * RecyclerView adapter that shows a list of MVPlugin entries as card_plugin cards.
 * onCreateViewHolder inflates a card and wraps it in a PluginViewHolder. onBindViewHolder fills in
 * the name, the description and an upper-cased enabled or disabled label, then sets a
 * PluginItemClickListener that carries the context, the plugin, this adapter and the bound
 * position. Both list fields start as the same list object, and the count and the binding read
 * plugins.
 */
package cyou.joiplay.joiplay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import kotlin.jvm.internal.Intrinsics;

import cyou.joiplay.joiplay.R;
import cyou.joiplay.joiplay.models.MVPlugin;

import java.util.List;
import java.util.Locale;

public final class PluginAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Refers to the same list object as plugins, so a change made through either field is seen
     * through both.
     */
    public final List<MVPlugin> displayPlugins;
    public final List<MVPlugin> plugins;

    public PluginAdapter(List<MVPlugin> pluginList) {
        super();
        Intrinsics.checkNotNullParameter(pluginList, "pluginList");
        this.plugins = pluginList;
        this.displayPlugins = pluginList;
    }

    @Override
    public final int getItemCount() {
        // The count follows the list's current size, so after changing the list a notify call is
        // needed before the views match it.
        return this.plugins.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a PluginViewHolder.
        PluginViewHolder pluginHolder = (PluginViewHolder) holder;
        Intrinsics.checkNotNullParameter(pluginHolder, "holder");
        // position comes from the RecyclerView, so get throws IndexOutOfBoundsException if the
        // list shrank without a notify.
        MVPlugin plugin = this.plugins.get(position);
        Context context = pluginHolder.itemView.getContext();
        Intrinsics.checkNotNullParameter(plugin, "item");
        View nameView = pluginHolder.itemView.findViewById(R.id.pluginName);
        Intrinsics.checkNotNullExpressionValue(nameView, "findViewById(...)");
        // Each view in card_plugin must be a MaterialTextView or the cast fails, and the lookups
        // run on every bind.
        TextView pluginName = (MaterialTextView) nameView;
        View descriptionView = pluginHolder.itemView.findViewById(R.id.pluginDescription);
        Intrinsics.checkNotNullExpressionValue(descriptionView, "findViewById(...)");
        TextView pluginDescription = (MaterialTextView) descriptionView;
        View statusView = pluginHolder.itemView.findViewById(R.id.pluginStatusButton);
        Intrinsics.checkNotNullExpressionValue(statusView, "findViewById(...)");
        TextView pluginStatusButton = (MaterialTextView) statusView;
        pluginName.setText(plugin.getName());
        pluginDescription.setText(plugin.getDescription());
        // A true status picks the enabled string and false picks the disabled one.
        String status = pluginHolder.itemView.getContext().getString(plugin.getStatus() ? R.string.enabled : R.string.disabled);
        Intrinsics.checkNotNull(status);
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
        // Upper-casing follows the default locale's rules, so in Turkish, for example, a lowercase
        // i becomes a dotted capital İ.
        String statusUpper = status.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(statusUpper, "this as java.lang.String).toUpperCase(locale)");
        pluginStatusButton.setText(statusUpper);
        // The listener captures position at bind time; if items move without a rebind, it keeps
        // the old index.
        pluginHolder.itemView.setOnClickListener(new PluginItemClickListener(context, plugin, this, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false so the RecyclerView adds the view itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_plugin, parent, false);
        Intrinsics.checkNotNull(view);
        return new PluginViewHolder(view);
    }
}
