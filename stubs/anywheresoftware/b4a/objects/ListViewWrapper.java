// Stand-in for the runtime library's ListViewWrapper (anywheresoftware.b4a.objects): a ListView
// whose adapter shows one- or two-line items, each carrying a value.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListViewWrapper extends ViewWrapper<ListView> {
	@Override
	protected ListView createView(Context context) {
		return new ListView(context);
	}

	public void Clear() {
		adapter().items.clear();
		adapter().notifyDataSetChanged();
	}

	/**
	 * Clicking an item raises no ItemClick event here, unlike the library's ListView, which raises
	 * it with the position and the item's value.
	 */
	public void AddSingleLine2(CharSequence text, Object value) {
		adapter().add(new Item(text, null, value));
	}

	public void AddTwoLines2(CharSequence text1, CharSequence text2, Object value) {
		adapter().add(new Item(text1, text2, value));
	}

	private ItemsAdapter adapter() {
		ListView lv = getObject();
		if (!(lv.getAdapter() instanceof ItemsAdapter))
			lv.setAdapter(new ItemsAdapter());
		return (ItemsAdapter) lv.getAdapter();
	}

	private static final class Item {
		final CharSequence line1, line2;
		final Object value;

		Item(CharSequence line1, CharSequence line2, Object value) {
			this.line1 = line1;
			this.line2 = line2;
			this.value = value;
		}
	}

	private static final class ItemsAdapter extends BaseAdapter {
		final ArrayList<Item> items = new ArrayList<Item>();

		void add(Item item) {
			items.add(item);
			notifyDataSetChanged();
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position).value;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return items.get(position).line2 == null ? 0 : 1;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Item item = items.get(position);
			boolean two = item.line2 != null;
			View v = convertView;
			if (v == null)
				v = LayoutInflater.from(parent.getContext()).inflate(two ? android.R.layout.simple_list_item_2 : android.R.layout.simple_list_item_1, parent, false);
			((TextView) v.findViewById(android.R.id.text1)).setText(item.line1);
			if (two)
				((TextView) v.findViewById(android.R.id.text2)).setText(item.line2);
			return v;
		}
	}
}
