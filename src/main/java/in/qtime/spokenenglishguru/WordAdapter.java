/*
 * Binds a list of Product entries to RecyclerView rows, one word_list row per entry showing the
 * word, its meaning, two usage lines and a date. onCreateViewHolder inflates a row and
 * ProductViewHolder looks up its views once. onBindViewHolder then refills those views as rows
 * scroll into view. A tap on a row's speak button is passed, with that row's position, to the
 * listener set through setRecyclerViewClickListener.
 */
package in.qtime.spokenenglishguru;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class WordAdapter extends RecyclerView.Adapter<WordAdapter.ProductViewHolder>  {

    /**
     * Must be set before any speak button is tapped, because the click handler calls it without a
     * null check.
     */
    RecyclerViewClickListener recyclerViewClickListener;

    public void setRecyclerViewClickListener(RecyclerViewClickListener recyclerViewClickListener)
    {
        this.recyclerViewClickListener = recyclerViewClickListener;
    }

    public interface RecyclerViewClickListener
    {
        void recyclerViewListClicked(View v, int position);
    }

    private Context mCtx;
    private List<Product> wordList;


    public WordAdapter(Context mCtx, List<Product> wordList) {
        this.mCtx = mCtx;
        // The list is kept by reference, so getItemCount and onBindViewHolder read whatever the
        // caller's list holds at the moment they run.
        this.wordList = wordList;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater =LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.word_list, null);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {
        Product product = wordList.get(position);

        holder.textViewWord.setText(product.getWord());
        holder.textViewMeaning.setText(product.getMeening());
        holder.textViewUse1.setText(product.getUseone());
        holder.textViewUse2.setText(product.getUsetwo());
        holder.textViewDate.setText(product.getDate());

        holder.btnSpk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when this row was bound, so tapping the row bound
                // at position 3 reports 3 to the listener.
                recyclerViewClickListener.recyclerViewListClicked(view,position);

            }
        });
    }


    @Override
    public int getItemCount() {
        return wordList.size();
    }


    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView textViewWord,textViewMeaning,textViewUse1, textViewUse2,textViewDate;

        Button btnSpk;


        public ProductViewHolder(View itemView) {
            super(itemView);

            textViewWord = itemView.findViewById(R.id.tv_MainWord);
            textViewMeaning = itemView.findViewById(R.id.tv_Meaning);
            textViewUse1 = itemView.findViewById(R.id.tv_Use1);
            textViewUse2 = itemView.findViewById(R.id.tv_Use2);
            textViewDate = itemView.findViewById(R.id.tv_date);
            btnSpk = itemView.findViewById(R.id.btnSpeakWordList);




        }
    }
}
