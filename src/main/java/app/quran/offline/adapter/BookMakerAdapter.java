/*
 * Adapter that lists saved markers in a RecyclerView, showing each marker's page (as 604 minus the
 * stored page), date and note text. A row's go button stores the marker's page under the "mark"
 * setting and calls MainActivity.Go, and its remove button opens a confirmation dialog whose OK
 * calls MainActivity.removeNote and drops the row. A long press records the row as selected before
 * notifying the registered listener. The context passed in must be a MainActivity, since both row
 * buttons cast it.
 */
package app.quran.offline.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.quran.offline.MainActivity;
import app.quran.offline.R;
import app.quran.offline.Utility.Utility;
import app.quran.offline.varaibles.Marker;

import java.util.ArrayList;
import java.util.List;

public class BookMakerAdapter extends RecyclerView.Adapter<BookMakerAdapter.BookMakerViewHolder> {
    /**
     * Held by reference, so confirming a deletion removes the item from the caller's list too.
     */
    private List<Marker> listBookMakers;
    /**
     * -1 until a row is long-pressed; getSelecctItem returns null while it stays -1.
     */
    private int selected_position = -1;
    private Context context;
    private OnLongClickListener mOnLongClickListener;

    public BookMakerAdapter(Context context, List<Marker> listBookMakers) {
        this.context = context;
        this.listBookMakers = listBookMakers;
    }

    /**
     * Replaces the backing list and redraws every row.
     */
    public void updateList(ArrayList<Marker> list) {
        listBookMakers = list;
        notifyDataSetChanged();
    }

    @Override
    public BookMakerViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bookmarklist_layout, parent, false);
        BookMakerViewHolder viewHolder = new BookMakerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final BookMakerViewHolder holder, final int position) {
        Marker bookMaker = listBookMakers.get(position);
        try {
            // Shows 604 minus the stored page, e.g. a stored 600 shows 4; any exception while
            // filling the row is only printed, leaving that row partly set.
            holder.pagetxt.setText("" + (604 - bookMaker.getPage()));
            holder.datetxt.setText(bookMaker.getDate());
            holder.note.setText(bookMaker.getTex());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void SetOnLongClickListener(final OnLongClickListener onLongClickListener) {
        this.mOnLongClickListener = onLongClickListener;
    }

    /**
     * The page and position are fixed when the dialog opens; on OK the note is removed through
     * MainActivity, then the row at that position is dropped and the whole list redrawn. Cancel
     * only closes the dialog.
     */
    public void onDeleteClick(int page, int position, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ((MainActivity) context).removeNote(page);
                listBookMakers.remove(position);
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // The animation style is set on the window before show so the dialog opens with it.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return listBookMakers == null ? 0 : listBookMakers.size();
    }

    public Marker getSelecctItem() {
        if (listBookMakers != null && selected_position != -1) {
            return listBookMakers.get(selected_position);
        }
        return null;
    }

    public interface OnLongClickListener {
        void OnLongClick(View view);
    }

    public class BookMakerViewHolder extends RecyclerView.ViewHolder {
        public TextView pagetxt, datetxt, note;
        public Button go, remove;

        public BookMakerViewHolder(View itemView) {
            super(itemView);
            pagetxt = (TextView) itemView.findViewById(R.id.pagetxt);
            datetxt = (TextView) itemView.findViewById(R.id.datetxt);
            note = (TextView) itemView.findViewById(R.id.note);
            remove = (Button) itemView.findViewById(R.id.remove);
            go = (Button) itemView.findViewById(R.id.go1);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Records this row's current position before calling the listener so it can
                    // read the row through getSelecctItem; a listener must already be set through
                    // SetOnLongClickListener. Returning true marks the long press as consumed.
                    selected_position = getAdapterPosition();
                    mOnLongClickListener.OnLongClick(view);
                    return true;
                }
            });
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Marker bookMaker = listBookMakers.get(getAdapterPosition());
                    onDeleteClick(
                            bookMaker.getPage(),
                            getAdapterPosition(),
                            context.getString(R.string.delete),
                            context.getString(R.string.delete_msg));
                }
            });
            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Marker bookMaker = listBookMakers.get(getAdapterPosition());
                    // The page is saved under "mark" first, so it is already stored when Go runs.
                    Utility.writeSettings("mark", bookMaker.getPage());
                    ((MainActivity) context).Go();
                }
            });
        }
    }
}
