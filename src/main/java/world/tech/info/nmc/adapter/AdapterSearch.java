/*
 * Backs a filterable dropdown of Search entries matched by name. getView shows each entry's name.
 * nameFilter searches a snapshot of the original entries taken at construction and replaces the
 * adapter's contents with the matches. convertResultToString makes a chosen entry appear as its
 * name.
 */
package world.tech.info.nmc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import world.tech.info.nmc.R;
import world.tech.info.nmc.model.Search;

public class AdapterSearch extends ArrayAdapter<Search> {

    /**
     * items is the list handed to ArrayAdapter, so clear() and add() in publishResults change it.
     * tempItems is a copy taken at construction, so every filter pass searches the full original
     * set. suggestions holds the latest matches.
     */
    List<Search> items, tempItems, suggestions;
    int resource, textViewResourceId;
    Context context;

    public AdapterSearch(@NonNull Context context, int resource, int textViewResourceId, @NonNull List<Search> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        items = objects;
        tempItems = new ArrayList<>(items);
        suggestions= new ArrayList<>();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        if (view==null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.adp_search_view,parent,false);
        }
        // Reads from items, which publishResults has refilled with the current matches.
        Search obj = items.get(position);
        if (obj != null){
            TextView lbl_name = view.findViewById(R.id.lbl_name);
            if (lbl_name != null){
                lbl_name.setText(obj.getName());
            }
        }
        return view;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((Search) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring test, e.g. "shi" matches both "Shirt" and
            // "T-SHIRT". A null constraint returns empty results with count 0.
            if (constraint != null){
                suggestions = new ArrayList<>();
                for (Search search : tempItems) {
                    if (search.getName().toLowerCase().contains(constraint.toString().toLowerCase())){
                        suggestions.add(search);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // When the count is 0, including the null-constraint case, the list is cleared and
            // left empty, so no suggestions show.
            List<Search> searches = (ArrayList<Search>) results.values;
            clear();
            if (results != null && results.count > 0) {
                for (Search search : searches) {
                    add(search);
                    notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }
}
