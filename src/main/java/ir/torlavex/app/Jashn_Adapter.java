/*
 * Binds each item of a list to a card inflated from items_jashn, showing its text fields, several
 * of them passed through config.EnToFa, and its photo. Picasso loads the photo from the server's
 * jashn image folder, or the app logo is set when the item has no photo name. Tapping a card opens
 * Jashn_Detail with that item as a serialized extra. insert and clearData change the list in place
 * and send the matching notifications, while getFilter swaps in a new list.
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

public class Jashn_Adapter extends RecyclerView.Adapter<Jashn_Adapter.ViewHolder> {
    Config config = new Config();


    /**
     * The very list passed to the constructor, shared with the caller until getFilter replaces it.
     */
    ArrayList<Jashn_Objitems> data;
    Context context;


    public Jashn_Adapter(
            Context context,
            ArrayList<Jashn_Objitems> data) {

        this.context = context;
        this.data = data;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_jashn, parent, false);
        return new ViewHolder(view);

    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.NamayesTitr.setText(data.get(position).ZTitr);
        holder.Mohlat.setText(config.EnToFa(data.get(position).ZMohlat));
        holder.FirstDesc.setText(data.get(position).ZFirstDesc);
        holder.Start.setText(config.EnToFa(data.get(position).ZStartDay));
        holder.NaSite.setText(data.get(position).ZNaSite);
        holder.naTel.setText(config.EnToFa(data.get(position).ZTel));
        holder.Ekhtetamieh.setText(config.EnToFa(data.get(position).ZEndDay));
        holder.JaID.setText(config.EnToFa(data.get(position).ZAdsID));
        if (data.get(position).ZPhoto.equals("")) {
            // A photo still loading for this recycled row would replace the logo.
            Picasso.get().cancelRequest(holder.photo);
            holder.photo.setImageResource(R.drawable.applogo);
        } else {
            // The photo name from the item is appended to this folder path.
            String PhotoURL = config.GetURL() + "/panel/images/jashn/";
            Picasso.get().load(PhotoURL + data.get(position).ZPhoto).into(holder.photo);
        }
        Animation myMovingAnimation = AnimationUtils.loadAnimation(context,
                R.anim.lefttoright);
        // The animation is set on every bind, so a recycled card plays it again each time it is
        // shown.
        holder.Namayeshitems.setAnimation(myMovingAnimation);
        holder.Namayeshitems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's current position, which an insert above it may have moved since bind.
                Jashn_Objitems selected = data.get(holder.getAdapterPosition());
                Intent i = new Intent(context, Jashn_Detail.class);
                i.putExtra("FieldsItemDetails", selected);
                // Needed because the context may be the application context, and starting an
                // activity from outside an activity requires a new task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Date, Description, NamayesTitr, Ekhtetamieh, Start, FirstDesc, Mohlat, NaSite, naTel, JaID;
        CardView Namayeshitems;
        ImageView photo;

        public ViewHolder(View itemView) {
            super(itemView);
            Namayeshitems = itemView.findViewById(R.id.Namayeshitems);
            JaID = itemView.findViewById(R.id.JaID);
            NamayesTitr = itemView.findViewById(R.id.NamayesTitr);
            FirstDesc = itemView.findViewById(R.id.FirstDesc);
            Mohlat = itemView.findViewById(R.id.Mohlat);
            Start = itemView.findViewById(R.id.Start);
            Ekhtetamieh = itemView.findViewById(R.id.Ekhtetamieh);
            NaSite = itemView.findViewById(R.id.NaSite);
            naTel = itemView.findViewById(R.id.naTel);
            photo = itemView.findViewById(R.id.imgAdsNam);

        }
    }

    public Filter getFilter(ArrayList<Jashn_Objitems> filteredNames) {
        // Copies filteredNames into a fresh list, so later inserts and clears no longer touch the
        // list the constructor received; all rows are redrawn and null is returned in place of a
        // Filter.
        data = new ArrayList<Jashn_Objitems>();
        data.addAll(filteredNames);
        notifyDataSetChanged();
        return null;
    }

    public void insert(int position, Jashn_Objitems item) {
        // ArrayList.add accepts positions 0 to size, so inserting at size appends; a larger
        // position throws IndexOutOfBoundsException.
        data.add(position, item);
        notifyItemInserted(position);
    }

    public void clearData() {
        // The size is read before the clear, since it is 0 afterwards; clearing 7 items notifies
        // removal of positions 0 to 6.
        int size = data.size();
        data.clear();
        notifyItemRangeRemoved(0, size);
    }


}
