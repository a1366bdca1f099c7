/*
 * Binds Shaer_ObjItem rows to cards and opens Shaer_Detail for a tapped card. The list it shows
 * starts as the one passed to the constructor, held by reference; getFilter swaps in a fresh copy,
 * after which insert and clearData change only that copy. Each bind fills the texts, the photo or
 * a fallback logo, an entry animation and a click listener.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Shaer_Adapter extends RecyclerView.Adapter<Shaer_Adapter.ViewHolder>{

    Context context;
    ArrayList<Shaer_ObjItem> data;
    Config config = new Config();
    public Shaer_Adapter(Context con,ArrayList<Shaer_ObjItem> newData){
        context = con;
        data = newData;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_shaer,parent,false);
        return new ViewHolder(v);
    }

    @Override public void onBindViewHolder(@NonNull ViewHolder holder,final int position) {

        // Config.EnToFa is applied to the id and the score only; name and city are shown as
        // stored.
        holder.SaID.setText("شناسه: "+Config.EnToFa(data.get(position).SaID));
        holder.SaName.setText("نام: "+data.get(position).SaName);
        holder.SaCity.setText(data.get(position).SaCity);
        holder.Emtiaz.setText("امتیاز: "+Config.EnToFa(data.get(position).SaEmtiaz));

        // An empty SaTakhalos shows a fixed text instead of a bare label.
        if(!data.get(position).SaTakhalos.equals("")){
            holder.SaTakhalos.setText("تخلص: "+data.get(position).SaTakhalos);
        }else{
            holder.SaTakhalos.setText("بدون تخلص");
        }
        if(data.get(position).SaPhoto.equals("")){
            // A photo still loading for this recycled row would replace the logo.
            Picasso.get().cancelRequest(holder.photo);
            holder.photo.setImageResource(R.drawable.applogo);
        }else {
            // For a SaPhoto of a.jpg the URL is Config.GetURL() followed by
            // /panel/images/Shaer/a.jpg.
            String url = Config.GetURL() + "/panel/images/Shaer/" + data.get(position).SaPhoto;
            Picasso.get().load(url).into(holder.photo);
        }

        // The animation is loaded and set on every bind, so recycled rows animate again as they
        // scroll in.
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.lefttoright);
        holder.ShaerItem.setAnimation(animation);


        holder.ShaerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The row's current position, which an insert above it may have moved since bind.
                Shaer_ObjItem Shaer_Item = data.get(holder.getAdapterPosition());

                Intent i = new Intent(context, Shaer_Detail.class);
                i.putExtra("FieldsItemDetails", Shaer_Item);
                // The flag lets startActivity work even when context is not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });




    }



    @Override public int getItemCount() {
        return data.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView SaID;
        TextView SaName;
        TextView SaCity,Emtiaz,SaTakhalos;
        CircleImageView photo;
        CardView ShaerItem;


        public ViewHolder(View v){
            super(v);
            SaID = v.findViewById(R.id.SaID);
            photo = v.findViewById(R.id.imgAdsParcheh);
            SaName = v.findViewById(R.id.SaName);
            SaTakhalos = v.findViewById(R.id.SaTakhalos);
            SaCity = v.findViewById(R.id.clothecity);
            Emtiaz = v.findViewById(R.id.Emtiaz);
            ShaerItem = v.findViewById(R.id.ShaerItem);



        }

    }



    /**
     * Shows a copy of fItems with a full refresh, so later changes to the caller's list do not
     * reach the screen until the next call. It always returns null.
     */
    public Filter getFilter(ArrayList<Shaer_ObjItem> fItems){
        data = new ArrayList<>();
        data.addAll(fItems);

        notifyDataSetChanged();

        return null;
    }

    /**
     * pos must lie between 0 and the list size, or ArrayList throws.
     */
    public void insert(int pos,Shaer_ObjItem item){
        data.add(pos,item);
        notifyItemInserted(pos);
    }

    public void clearData() {
        // The size is taken before clearing so the removal notice covers every old row; while the
        // constructor's list is still held, this empties the caller's list too.
        int size = data.size();
        data.clear();
        notifyItemRangeRemoved(0,size);
    }

}
