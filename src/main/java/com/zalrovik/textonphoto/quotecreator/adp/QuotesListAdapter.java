/*
 * Lists quotes with their authors in a RecyclerView and lets each row open the editor, copy, share
 * or toggle a favorite. Favorites are loaded once, at construction, into two parallel lists:
 * alFavorite holds Quotes objects and alFavoriteQuotes holds their text. Binding marks a row as a
 * favorite when its text is in alFavoriteQuotes and writes that flag into the Quotes object. The
 * heart click flips the flag, then setFavoriteQuotes updates both lists and saves alFavorite as
 * JSON under Constants.PREF_FAVORITE_QUOTES. Quotes are matched by their text, not by object
 * identity.
 */
package com.zalrovik.textonphoto.quotecreator.adp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalrovik.textonphoto.quotecreator.QuotesCreator;
import com.zalrovik.textonphoto.quotecreator.R;
import com.zalrovik.textonphoto.quotecreator.dao.Quotes;
import com.zalrovik.textonphoto.quotecreator.utils.Constants;
import com.zalrovik.textonphoto.quotecreator.utils.Functions;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class QuotesListAdapter extends RecyclerView.Adapter<QuotesListAdapter.MyViewHolder> {

    private ArrayList<Quotes> dataSet;
    /**
     * Quotes objects marked as favorite; the whole list is serialized with Gson on every change.
     */
    private ArrayList<Quotes> alFavorite = new ArrayList<>();
    Context mContext;
    /**
     * Text of the entry at the same index in alFavorite, used for the contains check while
     * binding.
     */
    ArrayList<String> alFavoriteQuotes = new ArrayList<>();

    SharedPreferences mPreference;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuote, tvAuthor;
        RelativeLayout rlEditQuotes, rlCopyContent, rlShare, rlFavoriteQuotes;
        ImageView ivFavoriteQuotes;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.tvQuote = (TextView) itemView.findViewById(R.id.tv_quote);
            this.tvAuthor = (TextView) itemView.findViewById(R.id.tv_author);
            this.rlEditQuotes = (RelativeLayout) itemView.findViewById(R.id.rl_edit_quotes);
            this.rlCopyContent = (RelativeLayout) itemView.findViewById(R.id.rl_copy_content);
            this.rlShare = (RelativeLayout) itemView.findViewById(R.id.rl_share);
            this.rlFavoriteQuotes = (RelativeLayout) itemView.findViewById(R.id.rl_favorite_quotes);
            this.ivFavoriteQuotes = (ImageView) itemView.findViewById(R.id.iv_favorite_quotes);
        }
    }

    public QuotesListAdapter(Context context,ArrayList<Quotes> alData) {
        this.dataSet = alData;
        this.mContext = context;
        mPreference = PreferenceManager.getDefaultSharedPreferences(context);

        // Must run before any binding, since onBindViewHolder reads alFavoriteQuotes to pick the
        // heart icon.
        getFavoriteQuotes();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_quotes_list, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        holder.tvQuote.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/f06_cucho.ttf"));
        holder.tvQuote.setText(dataSet.get(listPosition).getQuotes());

        holder.tvAuthor.setVisibility(View.VISIBLE);
        holder.tvAuthor.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/f06_cucho.ttf"));
        // Concatenating with an empty string turns a null author into the text null instead of
        // throwing.
        holder.tvAuthor.setText("" + dataSet.get(listPosition).getAuthor());

        // The result is also written back into the Quotes object, so the favorite click reads the
        // current state through getFavorite.
        if (alFavoriteQuotes.contains(dataSet.get(listPosition).getQuotes())) {
            holder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite_large);
            dataSet.get(listPosition).setFavorite(1);
        } else {
            holder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite_border);
            dataSet.get(listPosition).setFavorite(0);
        }

        // Each button stores the row position as its tag, and the listeners parse it back to index
        // dataSet.
        holder.rlEditQuotes.setTag(listPosition);
        holder.rlShare.setTag(listPosition);
        holder.rlCopyContent.setTag(listPosition);
        holder.rlFavoriteQuotes.setTag(listPosition);

        holder.rlEditQuotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole Quotes object is posted sticky so QuotesCreator can receive it after
                // it starts; tapping the quote text opens the same screen.
                EventBus.getDefault().postSticky(dataSet.get(Integer.parseInt(v.getTag().toString())));
                mContext.startActivity(new Intent(mContext, QuotesCreator.class));
            }
        });

        holder.tvQuote.setTag(listPosition);
        holder.tvQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().postSticky(dataSet.get(Integer.parseInt(v.getTag().toString())));
                mContext.startActivity(new Intent(mContext, QuotesCreator.class));
            }
        });


        holder.rlCopyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag().toString());
                // Below Honeycomb (API 11) the older text ClipboardManager is used. Both branches
                // copy the same text, e.g. quote Be kind by Ann becomes Be kind, a new line, -
                // Ann, a blank line, then a store link built from this app's package name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                            mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(dataSet.get(position).getQuotes() + "\n- " + dataSet.get(position).getAuthor() + "\n\nvia https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
                    Functions.showToast(mContext, "copied", Toast.LENGTH_SHORT);
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                            mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData
                            .newPlainText("Quote", dataSet.get(position).getQuotes() + "\n- " + dataSet.get(position).getAuthor() + "\n\nvia https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
                    clipboard.setPrimaryClip(clip);
                    Functions.showToast(mContext, "copied", Toast.LENGTH_SHORT);
                }
            }
        });

        holder.rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag().toString());
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Uses the same text as the copy action and lets the user pick the target app
                // through a chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, dataSet.get(position).getQuotes() + "\n- " + dataSet.get(position).getAuthor() + "\n\nvia https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
                mContext.startActivity(Intent.createChooser(sendIntent, "Share via"));

            }
        });

        holder.rlFavoriteQuotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped first because setFavoriteQuotes reads it to decide between
                // adding and removing; the icon changes on this holder without a rebind.
                int pos = Integer.parseInt(view.getTag().toString());
                if (dataSet.get(pos).getFavorite() == 1) {
                    dataSet.get(pos).setFavorite(0);
                    holder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite_border);
                } else {
                    dataSet.get(pos).setFavorite(1);
                    holder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite_large);
                }
                setFavoriteQuotes(pos);
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Appends to both lists rather than replacing them, placing each saved quote's text at the
     * same index as its object.
     */
    public void getFavoriteQuotes() {
        alFavorite.addAll(Functions.getFavoriteQuotes(mContext));
        for (int i = 0; i < alFavorite.size(); i++) {
            alFavoriteQuotes.add(alFavorite.get(i).getQuotes());
        }
    }

    public void setFavoriteQuotes(int pos) {
        // Flag 1 means add. The text and the object go to the end of their lists, keeping the
        // indexes matched, and commit writes the full list synchronously.
        if (dataSet.get(pos).getFavorite() == 1) {
            alFavoriteQuotes.add(dataSet.get(pos).getQuotes());
            alFavorite.add(dataSet.get(pos));
            mPreference.edit().putString(Constants.PREF_FAVORITE_QUOTES, new Gson().toJson(alFavorite)).commit();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.favorite_string), Toast.LENGTH_SHORT).show();
        } else {
            // alFavoriteQuotes and alFavorite are kept index-aligned
            int j = -1;
            // The loop keeps the last match, e.g. texts [A, B, A] and removing A give j = 2, so
            // only that entry is removed.
            for (int i = 0; i < alFavoriteQuotes.size(); i++) {
                if (alFavoriteQuotes.get(i).equals(dataSet.get(pos).getQuotes())) {
                    j = i;
                }
            }
            // When no text matches, j stays -1 and nothing is removed, but the list is still saved
            // and the unfavorite toast still shows.
            if (j != -1) {
                // j is an int, so remove takes it as a position, not as an element to look up.
                alFavoriteQuotes.remove(j);
                alFavorite.remove(j);
            }
            mPreference.edit().putString(Constants.PREF_FAVORITE_QUOTES, new Gson().toJson(alFavorite)).commit();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.unfavorite_string), Toast.LENGTH_SHORT).show();
        }
    }
}
