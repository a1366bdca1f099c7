/*
 * Binds each entry of a given list to a card showing SeID, SeTitle and SaName. The card also has a
 * round image that Picasso loads from the server by SaPhoto, or the app logo when SaPhoto is
 * empty. Rows change through insert and clearData, each sending its matching notice, and getFilter
 * swaps in a copy of a new list. Tapping a card opens Sher_Detail with the entry at the row's
 * current position.
 */
package ir.torlavex.app;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Sher_Public_Adapter extends RecyclerView.Adapter<Sher_Public_Adapter.ViewHolder> {

    ArrayList<Sher_ObjItem> data;
    Context context;
    Config config=new Config();

    public Sher_Public_Adapter(Context context, ArrayList<Sher_ObjItem> results) {
        this.context = context;
        this.data = results;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.items_public_sher, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder vh, final int position) {

        // SeID passes through config.EnToFa before display; SeTitle and SaName are shown as they
        // are.
        vh.SeID.setText("شناسه شعر: " + config.EnToFa(data.get(position).SeID));

        vh.Title.setText("عنوان: " + data.get(position).SeTitle);

        vh.Shaer.setText("شاعر: " + data.get(position).SaName);

        if(data.get(position).SaPhoto.equals("")){

            // A photo still loading for this recycled row would replace the logo.
            Picasso.get().cancelRequest(vh.photo);
            vh.photo.setImageResource(R.drawable.applogo);

        }else {

            // The image path is GetURL plus /panel/images/Shaer/ plus the SaPhoto value. Calling
            // into() on a view replaces any earlier Picasso load aimed at it.
            String url=config.GetURL()+"/panel/images/Shaer/"+ data.get(position).SaPhoto;

            Picasso.get().load(url).into(vh.photo);
        }

        // Set on every bind, so the animation runs again whenever a row is bound, including when
        // it scrolls back into view.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.lefttoright);
        vh.SherItem.setAnimation(animation);

        vh.SherItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The row's current position, which an insert above it may have moved since bind.
                Sher_ObjItem obj = data.get(vh.getAdapterPosition());

                Intent intent =new Intent(context,Sher_Detail.class);
                // Sher_ObjItem must be Serializable or Parcelable for this putExtra to compile.
                // Unlike the panel adapter, no separate SaID extra is sent.
                intent.putExtra("FieldsItemDetails",obj);
                // Starting an activity from a context that is not an Activity requires this flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public Filter getFilter(ArrayList<Sher_ObjItem> results) {
        // Swaps in a fresh copy of results, ending any sharing with the list given to the
        // constructor. It filters nothing and always returns null.
        data = new ArrayList<>();
        data.addAll(results);
        notifyDataSetChanged();
        return null;
    }

    public void insert(int position, Sher_ObjItem data) {
        // Shifts the rows at and after position down by one. Position must lie from 0 to the
        // current size, or ArrayList throws IndexOutOfBoundsException.
        this.data.add(position, data);
        notifyItemInserted(position);
    }

    public void clearData() {
        // Taken before clear empties the list. With 8 rows, the removal notice covers positions 0
        // to 7.
        int size = this.data.size();
        this.data.clear();
        notifyItemRangeRemoved(0, size);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView SeID,Title,Shaer;
        CircleImageView photo;
        CardView SherItem;

        public ViewHolder(View itemView) {
            super(itemView);

            SeID = itemView.findViewById(R.id.SeID);
            Title = itemView.findViewById(R.id.Title);
            Shaer = itemView.findViewById(R.id.Shaer);

            SherItem = itemView.findViewById(R.id.SherItem);
            photo = itemView.findViewById(R.id.Photo);

        }
    }
}
