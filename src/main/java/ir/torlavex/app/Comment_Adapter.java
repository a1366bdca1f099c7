/*
 * Adapts a list of Comment_ObjItem entries to rows in a RecyclerView, one items_comments layout
 * per entry. Each row shows the user name, the date passed through Config.EnToFa and the comment
 * text. The list passed to the constructor is held directly, so insert and clearData change the
 * caller's list as well. getFilter swaps in a private copy, after which the two lists are no
 * longer linked.
 */
package ir.torlavex.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class Comment_Adapter extends RecyclerView.Adapter<Comment_Adapter.ViewHolder> {
    /**
     * The list the rows are bound from; every bind reads it by position, so it must only change
     * through methods that notify the adapter.
     */
    ArrayList<Comment_ObjItem> data;
    Context context;
    public Comment_Adapter(Context context, ArrayList<Comment_ObjItem> data) {
        this.context = context;
        this.data = data;

    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView ShaerItem;
        TextView CoName,CoDate,Comment;
        public ViewHolder(View itemView) {
            super(itemView);
            CoName  = itemView.findViewById(R.id.CoName);
            CoDate  = itemView.findViewById(R.id.CoDate);
            Comment = itemView.findViewById(R.id.Comment);
        }
    }
    @Override
    public Comment_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_comments, parent, false);
        return new Comment_Adapter.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(Comment_Adapter.ViewHolder holder , final int position) {
        // position is the adapter position given by RecyclerView and indexes straight into data.
        holder.CoName.setText("نام کاربر: "+data.get(position).UserName);
        holder.CoDate.setText("تاریخ: "+ Config.EnToFa(data.get(position).CoDate));
        holder.Comment.setText(data.get(position).Comments);

        Animation animation1 = AnimationUtils.loadAnimation(context,R.anim.lefttoright);//build animation
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Replaces the contents with a fresh copy of newItems, so later edits to newItems do not reach
     * the adapter, then redraws every row. It always returns null, so callers must not use its
     * return value.
     */
    public Filter getFilter(ArrayList<Comment_ObjItem> newItems) {
        data = new ArrayList<>();
        data.addAll(newItems);
        notifyDataSetChanged();
        return null;
    }
    /**
     * position may range from 0 to data.size(); a larger value makes ArrayList.add throw
     * IndexOutOfBoundsException.
     */
    public void insert(int position, Comment_ObjItem item) {
        data.add(position, item);
        notifyItemInserted(position);
    }
    public void clearData() {
        // The size is captured before clear so that the removal notice reports how many rows went
        // away; after clear it would always be 0.
        int size = data.size();
        data.clear();
        notifyItemRangeRemoved(0, size);
    }
}
