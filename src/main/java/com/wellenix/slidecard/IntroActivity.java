/*
 * Shows a first-run picker of news sources. On launch it checks a saved flag and forwards to
 * MainActivity if a default was already chosen. Otherwise it fetches the source list over HTTP
 * into two parallel lists, cardSourceList and cardSourceNames, and shows them in a horizontal
 * snapping RecyclerView through IntroSourcesAdapter. Every edit of the search box rebuilds the
 * adapter over the cards whose name starts with the typed text. When the fetch ends, the search
 * box text is set again so the filter reruns over the fresh lists.
 */
package com.wellenix.slidecard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntroActivity extends AppCompatActivity {

    private RecyclerView sources_recycler_view;

    /**
     * The two lists are parallel: index x in cardSourceNames is the name of the card at index x in
     * cardSourceList. The search filter relies on this, and getSources adds to both in the same
     * step.
     */
    public ArrayList<SlideCard> cardSourceList = new ArrayList<>();
    public ArrayList<String> cardSourceNames = new ArrayList<>();

    private RecyclerView.Adapter sourceAdapter;
    /**
     * Running sum of the horizontal scroll deltas seen by the scroll listener.
     */
    private int overallSourceXScroll =0;
    EditText et_sources;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        SharedPreferences settings = getSharedPreferences("defaults", MODE_PRIVATE);

        // firstStart defaults to true when it has never been written, so a fresh install stays on
        // this screen. IntroSourcesAdapter writes false once a source is chosen.
        if (!settings.getBoolean("firstStart",true)) {

            Intent startMain = new Intent(IntroActivity.this, MainActivity.class);
            startActivity(startMain);
            finish();
        }


        TextView tv_powered_by = findViewById(R.id.tv_powered_by);

        // Renders the credit line from HTML markup into styled text.
        tv_powered_by.setText(Html.fromHtml("Powered By <a href=\"https://newsapi.org/\">NewsApi.org</a>"));

        sources_recycler_view = findViewById(R.id.sources_recycler_view);
        sources_recycler_view.setHasFixedSize(true);


        et_sources = findViewById(R.id.et_sources);


        et_sources.setImeActionLabel( "Go", KeyEvent.KEYCODE_ENTER );
        et_sources.addTextChangedListener(

                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        // The filter is a case-insensitive prefix match on source names. Typing
                        // "bb" keeps a source named "BBC News". An empty box keeps every card,
                        // because every string starts with the empty string. A new adapter over
                        // the matches replaces the current one on each edit.
                        ArrayList<SlideCard> searchedCards = new ArrayList<SlideCard>();


                        for (int x =0; x<cardSourceNames.size();x++) {
                            if(cardSourceNames.get(x).toLowerCase().startsWith(et_sources.getText().toString().toLowerCase()))
                            {
                                searchedCards.add(cardSourceList.get(x));
                            }
                        }
                        sourceAdapter = new IntroSourcesAdapter(IntroActivity.this,searchedCards);
                        sources_recycler_view.setAdapter(   sourceAdapter);


                    }
                }
        );

        et_sources.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {


                // Returning true consumes every editor action, so pressing Go adds nothing beyond
                // what the text watcher has already done.
                return true;
            }
        });


        final LinearLayoutManager  sourceLayoutManager  =   new LinearLayoutManager(IntroActivity.this,LinearLayoutManager.HORIZONTAL,false);

        sources_recycler_view.setLayoutManager(sourceLayoutManager);


        // LinearSnapHelper settles each fling so that the item nearest the centre lines up with
        // it.
        SnapHelper sourceSnapHelper = new LinearSnapHelper();
        sourceSnapHelper.attachToRecyclerView(sources_recycler_view);


        sources_recycler_view.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                overallSourceXScroll = overallSourceXScroll + dx;
                Log.i("check", "overall X  = "+dx);

                // If a single scroll step moves more than half the list's width, the list jumps to
                // position 1 and the same layout manager is set again.
                if (dx> sources_recycler_view.getWidth()/2) {
                    sourceLayoutManager.scrollToPosition(1);
                    sources_recycler_view.setLayoutManager(sourceLayoutManager);

                }



            }
        });

        // The adapter starts on the still-empty cardSourceList. getSources fills that same list
        // instance and runs the text filter again, which sets a new adapter.
        sourceAdapter = new IntroSourcesAdapter(this,cardSourceList);
        sources_recycler_view.setAdapter(sourceAdapter);

        // With nested scrolling off, the horizontal list does not hand its scroll on to a
        // scrolling parent.
        sources_recycler_view.setNestedScrollingEnabled(false);

        getSources();

    }


    /**
     * Requests "sources/" through HttpUtils. On a JSON object reply it rebuilds both source lists
     * from the "sources" array. Each source becomes a SlideCard built from its name, description
     * and id, with url and sortsBy set afterwards.
     */
    public void getSources(){
        RequestParams rp = new RequestParams();

        HttpUtils.get("sources/", rp, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Log.d("TOKEN", "Auth Sucess: " + response.toString());

                JSONArray responseArray = null;
                // If the reply has no "sources" array, the handler returns before anything is
                // cleared, so the earlier lists and adapter stay as they were.
                try {
                    responseArray =response.getJSONArray("sources");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                // Both lists are cleared together so that their indexes stay aligned.
                cardSourceList.clear();
                cardSourceNames.clear();


                for(int x = 0; x < responseArray.length(); ++x){

                    // A JSONException here drops only this source, and the loop goes on with the
                    // next one.
                    try {
                        SlideCard card = new SlideCard(IntroActivity.this,responseArray.getJSONObject(x).getString("name"),responseArray.getJSONObject(x).getString("description"),"", responseArray.getJSONObject(x).getString("id"),"");
                        // url and sortsBy are filled in before the card and its name are added, so
                        // a source missing a field adds neither. sortsBy keeps "sortBysAvailable"
                        // as JSON array text.
                        card.url=responseArray.getJSONObject(x).getString("url");

                        card.sortsBy=responseArray.getJSONObject(x).getJSONArray("sortBysAvailable").toString();
                        cardSourceList.add(card);
                        cardSourceNames.add(responseArray.getJSONObject(x).getString("name"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }



                // Text typed before the response may have set a filtered adapter, so the filter
                // runs again over the new lists.
                et_sources.setText(et_sources.getText());


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, java.lang.Throwable throwable, org.json.JSONObject response) {
                // This JSON failure callback can receive a null body. The NullPointerException
                // from toString is caught, so only the stack trace is printed.
                super.onFailure(statusCode, headers, throwable, response);
                try {
                    Log.i("TOKEN", "Token failed: " + response.toString());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.d("Failed: ", "" + statusCode);
                Log.d("Error : ", "" + throwable);
            }
        });
    }


}
