package mobi.dorbelio.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import mobi.dorbelio.android.classes.Member;
import mobi.dorbelio.android.classes.Utilities;
import mobi.dorbelio.android.images.Picture;
import mobi.dorbelio.androidc.R;

/* Viewed By Adapter */
public class ViewedByActivity$ViewedByAdapter extends ArrayAdapter<Member>
{
    final ViewedByActivity activity;

    /**
     * Reuses row views through a ViewedByViewHolder stored in each row's tag.
     */
    public ViewedByActivity$ViewedByAdapter(ViewedByActivity activity, Context context, ArrayList<Member> members)
    {
        super(context, R.layout.viewedby_row, members);
        this.activity = activity;

        this.inflater = LayoutInflater.from(context);
        this.members = members;

        this.listAq = new AQuery(context);
    }

    // Variables
    private LayoutInflater inflater;

    private ArrayList<Member> members;

    protected AQuery listAq;

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewedByViewHolder holder;
        Object convertViewTag = convertView == null ? null : convertView.getTag();

        /* Member Row */
        if (convertView == null)
        {
            convertView = this.inflater.inflate(R.layout.viewedby_row, null);

            /* Setup Holder */
            holder = new ViewedByViewHolder(this);

            holder.nameView = (TextView)convertView.findViewById(R.id.ViewedByRow_TextView_Name);
            holder.detailView = (TextView)convertView.findViewById(R.id.ViewedByRow_TextView_Time);
            holder.photo = (ImageView)convertView.findViewById(R.id.ViewedByRow_ImageView_Image);

            convertView.setTag(holder);
        }
        else
        {
            // Recycled rows were inflated by this adapter, so their tag is always a holder.
            holder = (ViewedByViewHolder)convertViewTag;
        }

        Member member = this.members.get(position);
        holder.nameView.setText(Utilities.GetHTMLString(member.printName()));

        // Uses the default time zone, so GMT times from the server show as local time, to the
        // minute.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.detailView.setText(dateFormat.format(member.LastViewedDate));

        // Show thumbnail
        AQuery aq = this.listAq.recycle(convertView);
        Picture pic = Utilities.initPicture(member.PublicPicture1, true);

        // Makes a square thumbnail one fifth of the list width, e.g. a 480 px list gives 96×96.
        int width = parent.getWidth() / 5;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);

        holder.photo.setLayoutParams(lp);

        // Memory and file caching are on. R.drawable.user is shown when the picture cannot be
        // loaded.
        aq.id(holder.photo).image(pic.url, true, true, 0, R.drawable.user, null, 0, 1.0f);
        
        return convertView;
    }
}
