/*
 * Binds each entry of the caller's list to a card showing SeID, SeTitle and SeEmtiaz. Each card
 * also shows an image that Picasso loads from the server by SeQR, or the app logo when SeQR is
 * empty. The list is changed through insert and clearData, which send the matching change notices,
 * while getFilter swaps in a copy. Tapping a card opens Sher_Edit for the entry at the row's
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Sher_Panel_Adapter extends RecyclerView.Adapter<Sher_Panel_Adapter.ViewHolder> {

    ArrayList<Sher_ObjItem> data;
    Context context;
    Config config=new Config();

    public Sher_Panel_Adapter(Context context, ArrayList<Sher_ObjItem> results) {
        this.context = context;
        this.data = results;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.items_panel_sher, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder vh, final int position) {

        // SeID and SeEmtiaz pass through config.EnToFa before display, while SeTitle is shown as
        // is.
        vh.SeID.setText("شناسه شعر: " + config.EnToFa(data.get(position).SeID));

        vh.Title.setText("عنوان: " + data.get(position).SeTitle);

        vh.Emtiaz.setText("امتیاز این شعر: " + config.EnToFa(data.get(position).SeEmtiaz));

        if(data.get(position).SeQR.equals("")){

            // A photo still loading for this recycled row would replace the logo.
            Picasso.get().cancelRequest(vh.photo);
            vh.photo.setImageResource(R.drawable.applogo);

        }else {
            // The image path is GetURL plus /panel/qr/se/ plus the SeQR value. Calling into() on a
            // view replaces any earlier Picasso load aimed at it.
            String url=config.GetURL()+"/panel/qr/se/"+ data.get(position).SeQR;

            Picasso.get().load(url).into(vh.photo);
        }

        // Loaded and set on every bind, so a row plays the animation each time it is bound,
        // including when it scrolls back into view.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.lefttoright);
        vh.SherItem.setAnimation(animation);

        vh.SherItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The row's current position, which an insert above it may have moved since bind.
                Sher_ObjItem obj = data.get(vh.getAdapterPosition());

                Intent intent =new Intent(context,Sher_Edit.class);
                // For this putExtra to compile, Sher_ObjItem must be Serializable or Parcelable.
                // The edit screen also receives SaID as its own extra.
                intent.putExtra("FieldsItemDetails",obj);
                intent.putExtra("SaID",obj.SaID);
                // Needed to start an activity from a non-Activity context, such as the application
                // context Sher_Panel passes in.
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
        // Replaces the list with a fresh copy of results, so it no longer shares the caller's
        // ArrayList. It filters nothing and always returns null.
        data = new ArrayList<>();
        data.addAll(results);
        notifyDataSetChanged();
        return null;
    }

    public void insert(int position, Sher_ObjItem data) {
        // Adds at position and shifts later rows down. Position must be from 0 to the current
        // size, or ArrayList throws IndexOutOfBoundsException.
        this.data.add(position, data);
        notifyItemInserted(position);
    }

    public void clearData() {
        // The count is taken before clear, which would make it 0. With 12 rows, the notice covers
        // positions 0 to 11.
        int size = this.data.size();
        this.data.clear();
        notifyItemRangeRemoved(0, size);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView SeID,Title,Emtiaz;
        ImageView photo;
        CardView SherItem;

        public ViewHolder(View itemView) {
            super(itemView);

            SeID = itemView.findViewById(R.id.SeID);
            Title = itemView.findViewById(R.id.Title);
            Emtiaz = itemView.findViewById(R.id.Emtiaz);

            SherItem = itemView.findViewById(R.id.SherItem);
            photo = itemView.findViewById(R.id.Photo);

        }
    }
}
