/*
 * Shows news articles as horizontally snapping cards and lets the user pick a news source and a
 * sort order. onCreate reads saved defaults and a stored tip total, builds the sort spinner and
 * two horizontal RecyclerViews, then asks for the saved source's articles and for the source
 * catalogue. The network handlers refill the public static lists cardList, cardSourceList and
 * cardSourceNames in place, and the adapters bound to those lists display them. callOnChoose and
 * the static getTop find views through the weak reference main, so they work only after onCreate
 * has run and while that activity is still held.
 */
package com.wellenix.slidecard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Set to this instance in onCreate; the static methods call main.get() for views and as a
     * Context.
     */
    static WeakReference<Activity> main;
    EditText et_sources;
    LinearLayout lnlay_sources;
    Spinner type_spinner;
    ArrayAdapter<String> dataAdapter=null;
    /**
     * The same list object is handed to MyAdapter in onCreate, so handlers clear and refill it in
     * place and then notify mAdapter instead of replacing it.
     */
    public static ArrayList<SlideCard> cardList = new ArrayList<SlideCard>();
    /**
     * Kept index-aligned with cardSourceNames: the name at index y belongs to the card at index y,
     * which the search filter relies on.
     */
    public static ArrayList<SlideCard> cardSourceList = new ArrayList<SlideCard>();
    public static ArrayList<String> cardSourceNames = new ArrayList<String>();
    private RecyclerView mRecyclerView;
    /**
     * Static so that the static getTop can notify it after refilling cardList.
     */
    public static RecyclerView.Adapter mAdapter;
    private RecyclerView sources_recycler_view;
    private RecyclerView.Adapter sourceAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    Activity self;
    /**
     * Source id sent as the "source" request parameter; currentSourceTitle is only the text shown
     * in the source field and button.
     */
    public static String currentSource = "Techcrunch";
    public static String  currentSourceTitle ="Techcrunch";
    /**
     * Lowercase sort key sent as "sortBy"; set from the spinner label, e.g. "Popular" becomes
     * "popular".
     */
    public static String currentType = "top";
    /**
     * Sort orders the current source allows; entries in types are enabled by a substring test
     * against this string.
     */
    public static String  currentTypes ="[Top],[Popular],[Latest]";
    /**
     * Spinner labels in display order; lowercased, each is searched for in currentTypes.
     */
    static final String[] types = {"Top", "Latest", "Popular"};
    private int overallXScroll = 0;
    private int overallSourceXScroll =0;
    TextView tv_points = null;

    /**
     * Reads the "defaults" preferences ("sortsBy", "title", "id", each with a fallback), wires
     * every listener, binds adapters, then starts both requests.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mRecyclerView = findViewById(R.id.my_recycler_view);
        sources_recycler_view = findViewById(R.id.sources_recycler_view);
        self = this;
        // The tip total comes from the "points" preferences under "pointTotal", 0 when absent;
        // onResume repeats this.
        SharedPreferences points = getSharedPreferences("points", MODE_PRIVATE);
        tv_points = findViewById(R.id.tv_points);
        tv_points.setText("Total Tips: " + String.valueOf(points.getInt("pointTotal", 0)));
        main = new WeakReference<Activity>(this);
        mRecyclerView.setHasFixedSize(true);
        sources_recycler_view.setHasFixedSize(true);
        et_sources = findViewById(R.id.et_sources);
        TextView tv_powered_by = findViewById(R.id.tv_powered_by);
        // Html.fromHtml turns the anchor markup into styled text in the view.
        tv_powered_by.setText(Html.fromHtml("Powered By <a href=\"https://newsapi.org/\">NewsApi.org</a>"));
        SharedPreferences settings = self.getSharedPreferences("defaults", MODE_PRIVATE);
        // The fallback "top,latest,popular" contains all three keys, so all three spinner entries
        // appear.
        currentTypes = settings.getString("sortsBy","top,latest,popular");
        currentSourceTitle = settings.getString("title","Techcrunch");
        type_spinner = findViewById(R.id.type_spinner);
        ArrayList<String> currentTypesArray = new ArrayList<String>();
        // Entries follow the order of types, not the order in currentTypes. With currentTypes
        // ["top","popular"] the spinner shows Top, Popular.
        for(int i=0 ; i < types.length; i++){
            // contains is a case-sensitive substring test, so lowercase keys anywhere in the
            // string enable the entry.
            if(currentTypes.contains(types[i].toLowerCase())){
                currentTypesArray.add(types[i]);
            }
        }
        // main.get() is this activity here because main was assigned above; moving that assignment
        // below would make this null.
        dataAdapter = new ArrayAdapter<String>(main.get(), android.R.layout.simple_spinner_item, currentTypesArray);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        type_spinner.setAdapter(dataAdapter);
        et_sources.setText(currentSourceTitle);



        ImageButton ib_type = findViewById(R.id.ib_type);
        // Toggles only the spinner; the source list is left as it is.
        ib_type.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(type_spinner.getVisibility() == View.GONE) {
                    type_spinner.setVisibility(View.VISIBLE);
                }else{
                    type_spinner.setVisibility(View.GONE);
                }
            }
        });

        // Makes focusing the field behave like a tap; it also fires on losing focus, but the tap
        // handler acts only while the source list is hidden.
        et_sources.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                et_sources.callOnClick();
            }
        });

        type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the sort changes; the request reuses currentSource, not whatever is typed
                // in the field.
                currentType = adapterView.getItemAtPosition(i).toString().toLowerCase();
                mRecyclerView.scrollToPosition(0);
                getTop(currentSource);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        lnlay_sources = findViewById(R.id.lnlay_sources);
        et_sources.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Clearing the text runs afterTextChanged with "", and every name starts with "",
                // so the whole source list is shown when the panel opens.
                if (lnlay_sources.getVisibility() != View.VISIBLE) {
                    et_sources.setText("");
                    type_spinner.setVisibility(View.GONE);
                    lnlay_sources.setVisibility(View.VISIBLE);
                }
            }
        });
        et_sources.setImeActionLabel("Go", KeyEvent.KEYCODE_ENTER);
        et_sources.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Show only the sources whose name starts with the typed text
                ArrayList<SlideCard> searchedCards = new ArrayList<SlideCard>();
                // Case-insensitive prefix match: typing "te" keeps "Tech News" but not "The
                // Daily". A new SourcesAdapter gets the filtered copy, so cardSourceList itself
                // stays whole.
                for(int y=0;y<cardSourceNames.size();y++) {
                    if (cardSourceNames.get(y).toLowerCase().startsWith(et_sources.getText().toString().toLowerCase())) {
                        searchedCards.add(cardSourceList.get(y));
                    }
                }
                sourceAdapter = new SourcesAdapter(self,searchedCards);
                sources_recycler_view.setAdapter(sourceAdapter);

            }
        });
        // Returning true marks every editor action as handled, so the default handling for the
        // "Go" key does not run.
        et_sources.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                return true;
            }
        });
        ImageButton ib_journal = findViewById(R.id.ib_journal);
        ib_journal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the journal screen; this activity stays underneath and onResume refreshes
                // the tip total on return.
                Intent openJournal = new Intent(MainActivity.this,JournalActivity.class);
                startActivity(openJournal);
            }
        });

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager sourceLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        mRecyclerView.setLayoutManager(mLayoutManager);
        sources_recycler_view.setLayoutManager(sourceLayoutManager);

        // Each list gets its own LinearSnapHelper, which settles the card nearest the centre after
        // a fling.
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        SnapHelper sourceSnapHelper = new LinearSnapHelper();
        sourceSnapHelper.attachToRecyclerView(sources_recycler_view);
        // overallXScroll sums every horizontal step. When a single step moves more than half the
        // list width (over 540 px on a 1080 px wide list), the view jumps to position 1 and the
        // same layout manager is set again.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                overallXScroll = overallXScroll + dx;

                Log.i("check", "overall X  = " + dx);

                if (dx > mRecyclerView.getWidth() / 2) {
                    mLayoutManager.scrollToPosition(1);
                    mRecyclerView.setLayoutManager(mLayoutManager);
                }
            }
        });

        // Same handling for the source list, using its own accumulator and layout manager.
        sources_recycler_view.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                overallSourceXScroll = overallSourceXScroll + dx;

                Log.i("check", "overall X  = " + dx);

                if (dx > sources_recycler_view.getWidth() /2) {
                    sourceLayoutManager.scrollToPosition(1);
                    sources_recycler_view.setLayoutManager(sourceLayoutManager);
                }
            }
        });


        // Adapters are bound to the shared lists before any request is sent, because the response
        // handlers call mAdapter and the source field's filter directly.
        mAdapter = new MyAdapter(this, cardList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        sourceAdapter = new SourcesAdapter(this, cardSourceList);
        sources_recycler_view.setAdapter(sourceAdapter);
        sources_recycler_view.setNestedScrollingEnabled(false);
        // Stored before the request so later sort changes reuse this id.
        currentSource = settings.getString("id","techcrunch");
        getTop(settings.getString("id","techcrunch"));

        // Independent of getTop; the two responses may arrive in either order.
        getSources();




    }

    /**
     * While the source picker is open, back closes it, shows the spinner and restores the chosen
     * title; otherwise the activity finishes as usual.
     */
    @Override
    public void onBackPressed() {
        Log.d("CDA", "onBackPressed Called");
        if(lnlay_sources.getVisibility() == View.VISIBLE){
            lnlay_sources.setVisibility(View.GONE);
            type_spinner.setVisibility(View.VISIBLE);
            et_sources.setText(currentSourceTitle);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        SharedPreferences points = getSharedPreferences("points", MODE_PRIVATE);
        tv_points = findViewById(R.id.tv_points);
        tv_points.setText("Total Tips: " + String.valueOf(points.getInt("pointTotal", 0)));
    }

    /**
     * Resets the picker after a source is chosen, then reloads articles. It reads currentSource,
     * currentSourceTitle and currentTypes, so those must already hold the new source's values when
     * it is called.
     */
    public static void callOnChoose(){
       Spinner type_spinner = main.get().findViewById(R.id.type_spinner);
       Button btn_sources = main.get().findViewById(R.id.btn_sources);
       btn_sources.setText(currentSourceTitle);
       final LinearLayout lnlay_sources = main.get().findViewById(R.id.lnlay_sources);
       type_spinner.setVisibility(View.VISIBLE);
       lnlay_sources.setVisibility(View.GONE);
       EditText et_sources = main.get().findViewById(R.id.et_sources);
       // Setting the text also runs the field's filter, narrowing the hidden list to names
       // starting with the title until the field is tapped again, which clears it.
       et_sources.setText(currentSourceTitle);
        ArrayList<String> currentTypesArray = new ArrayList<String>();
        for(int i=0 ; i < types.length; i++){
            if(currentTypes.contains(types[i].toLowerCase())){
                currentTypesArray.add(types[i]);
            }
        }
        // A fresh adapter built from the new source's sort orders, so entries that source lacks
        // disappear from the spinner.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(main.get(), android.R.layout.simple_spinner_item, currentTypesArray);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        type_spinner.setAdapter(dataAdapter);
        getTop(main.get(),currentSource);
    }


     /**
      * Same parsing as the instance getTop, but cards and toasts use the given context, the list
      * is scrolled to the first card after success, and one error code is told apart on failure.
      */
     public static void getTop(final Activity context,String source){
        // Indexed by DAY_OF_WEEK - 1 because Calendar numbers Sunday as 1 through Saturday as 7;
        // Monday (2) gives "Mon".
        String[] days = new String[] {"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};
        RequestParams rp = new RequestParams();
        rp.add("apiKey", "YOUR_NEWSAPI_KEY");
        rp.add("source", source);
        rp.add("sortBy", currentType);
        // Looked up when the request is sent, so the success handler scrolls the list that was
        // current at that moment.
        final RecyclerView my_recycler_view = main.get().findViewById(R.id.my_recycler_view);
        HttpUtils.get("articles/", rp, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d("TOKEN", "Auth Sucess: " + response.toString());
                JSONArray responseArray = null;
                try {
                    // A body without "articles" returns before cardList is cleared, so the
                    // previous cards stay on screen.
                    responseArray = response.getJSONArray("articles");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                cardList.clear();
                for (int i = 0; i < responseArray.length(); i++) {
                    String currentTime ="";
                    try {
                        try {
                            // The pattern ends at seconds; DateFormat.parse(String) need not
                            // consume the whole text, so a trailing zone marker or fraction is
                            // ignored and the time is read in the device's default zone.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            Date date = dateFormat.parse(responseArray.getJSONObject(i).getString("publishedAt"));
                            Calendar c = Calendar.getInstance();
                            c.setTime(date);
                            // HOUR runs 0 to 11, so 0 is shown as 12: 00:30 gives "12:30am" and
                            // 13:07 gives "1:07pm"; minutes below 10 get a leading zero.
                            int am_pm = c.get(Calendar.AM_PM);
                           // e.g. "Mon | 9:05am"
                           currentTime =

                                    days[(c.get(Calendar.DAY_OF_WEEK)-1)] + " | " +
                                    (c.get(Calendar.HOUR) == 0 ? "12" : String.valueOf(c.get(Calendar.HOUR))) + ":" +
                                    (c.get(Calendar.MINUTE) < 10 ? "0" : "") + String.valueOf(c.get(Calendar.MINUTE)) +
                                    (am_pm == Calendar.AM ? "am" : "pm");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (ParseException e) {
                        // On a parse failure currentTime stays "" and the article is still added
                        // with an empty time.
                        e.printStackTrace();
                    }
                    String author ="";
                    String description = "";
                    try {
                        // A JSON null reaches here as the text "null" through getString. An author
                        // value starting with "http" is treated like no author, so the card shows
                        // an empty author.
                        if(!responseArray.getJSONObject(i).getString("author").equals("null")&&
                                !responseArray.getJSONObject(i).getString("author").startsWith("http")) {

                            author = responseArray.getJSONObject(i).getString("author");
                        }
                        if(!responseArray.getJSONObject(i).getString("description").equals("null")){
                            description=responseArray.getJSONObject(i).getString("description");
                        }
                        try {
                            // A missing title or urlToImage throws before the add, so that article
                            // is skipped; url is read after the add, so a missing url leaves the
                            // card in the list with url unset.
                            cardList.add(new SlideCard(context,
                                    responseArray.getJSONObject(i).getString("title"),
                                    description,
                                    currentTime,
                                    author,
                                    responseArray.getJSONObject(i).getString("urlToImage")
                            ));
                            cardList.get(cardList.size() - 1).url = responseArray.getJSONObject(i).getString("url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Notified once after the whole loop, so the view redraws a single time per
                // response.
                mAdapter.notifyDataSetChanged();
                my_recycler_view.scrollToPosition(0);
            }

            // Called for an error status whose body parsed as a JSON object, or with a null body.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                // The JSON body is null on a network error or a body that does not parse; such a
                // failure gets the not-exist message.
                try {
                    Log.i("TOKEN", "Token failed: " + response.toString());
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                try {
                    // Only a "status" object whose "code" is "sourceUnavailableSortedBy" gets the
                    // short message. If "status" is absent or not an object, the JSONException is
                    // caught and no toast is shown.
                    if(response != null && response.getJSONObject("status").getString("code").equals("sourceUnavailableSortedBy")){
                        Toast.makeText(context, "Source ",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context, "Source Does Not Exist",Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Called when the error body is text that did not parse as a JSON object; it always
            // shows the not-exist message.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.d("Failed: ", ""+statusCode);
                Log.d("Error : ", "" + throwable);

                 Toast.makeText(context, "Source Does Not Exist",Toast.LENGTH_SHORT).show();
            }


        });
    }
    /**
     * Used from onCreate and the spinner; builds the same cards with self as their context. It
     * does not scroll on success, because the spinner handler scrolls before calling it.
     */
    public void getTop(String source){
        String[] days = new String[] {"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};
        RequestParams rp = new RequestParams();
        rp.add("apiKey", "YOUR_NEWSAPI_KEY");
        rp.add("source", source);
        rp.add("sortBy", currentType);
        HttpUtils.get("articles/", rp, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d("TOKEN", "Auth Sucess: " + response.toString());
                JSONArray responseArray = null;
                try {
                    responseArray = response.getJSONArray("articles");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                cardList.clear();
                for (int i = 0; i < responseArray.length(); i++) {
                    String currentTime ="";
                    try {
                        try {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            Date date = dateFormat.parse(responseArray.getJSONObject(i).getString("publishedAt"));
                            Calendar c = Calendar.getInstance();
                            c.setTime(date);
                            int am_pm = c.get(Calendar.AM_PM);
                            currentTime =

                                    days[(c.get(Calendar.DAY_OF_WEEK)-1)] + " | " +
                                            (c.get(Calendar.HOUR) == 0 ? "12" : String.valueOf(c.get(Calendar.HOUR))) + ":" +
                                            (c.get(Calendar.MINUTE) < 10 ? "0" : "") + String.valueOf(c.get(Calendar.MINUTE)) +
                                            (am_pm == Calendar.AM ? "am" : "pm");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String author ="";
                    String description = "";
                    try {
                        if(!responseArray.getJSONObject(i).getString("author").equals("null")&&
                                !responseArray.getJSONObject(i).getString("author").startsWith("http")) {

                            author = responseArray.getJSONObject(i).getString("author");
                        }
                        if(!responseArray.getJSONObject(i).getString("description").equals("null")){
                            description=responseArray.getJSONObject(i).getString("description");
                        }
                        try {
                            cardList.add(new SlideCard(self,
                                    responseArray.getJSONObject(i).getString("title"),
                                    description,
                                    currentTime,
                                    author,
                                    responseArray.getJSONObject(i).getString("urlToImage")
                            ));
                            cardList.get(cardList.size() - 1).url = responseArray.getJSONObject(i).getString("url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }




                }
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                try {
                    Log.i("TOKEN", "Token failed: " + response.toString());
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                    // Every JSON failure here gets the same message, whatever the body holds.
                    Toast.makeText(self, "Source Does Not Exist",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.d("Failed: ", ""+statusCode);
                Log.d("Error : ", "" + throwable);

               Toast.makeText(self, "Source Does Not Exist",Toast.LENGTH_SHORT).show();
            }


        });
    }

    /**
     * Fetches the source catalogue with no parameters and rebuilds both source lists; on failure
     * it only logs, so the lists keep their earlier contents (empty on first launch).
     */
    public void getSources(){
        RequestParams rp = new RequestParams();

        HttpUtils.get("sources/", rp, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d("TOKEN", "Auth Sucess: "+response.toString());
                JSONArray responseArray = null;
                try {
                    responseArray= response.getJSONArray("sources");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                cardSourceList.clear();
                cardSourceNames.clear();
                for (int i=0; i<responseArray.length(); i++){
                    try {
                            // Positional reuse of the article constructor: name as title,
                            // description as body, empty time, the source id in the slot articles
                            // use for author, and no image URL.
                            SlideCard card = new SlideCard(self,
                                    responseArray.getJSONObject(i).getString("name"),
                                    responseArray.getJSONObject(i).getString("description"),
                                    "",
                                    responseArray.getJSONObject(i).getString("id"),
                                    ""
                            );
                            card.url = responseArray.getJSONObject(i).getString("url");
                            // The available sort keys are kept as JSON array text, e.g.
                            // ["top","latest"], which still contains the plain keys the substring
                            // tests look for.
                            card.sortsBy = responseArray.getJSONObject(i).getJSONArray("sortBysAvailable").toString();
                            // Added only once every field is read, so a source missing one
                            // leaves both lists in step.
                            cardSourceList.add(card);
                            cardSourceNames.add(responseArray.getJSONObject(i).getString("name"));




                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
               // A tap on the field before the response may have set a filtered adapter, so the
               // filter runs again over the new lists.
               et_sources.setText(et_sources.getText());


            }

            // Logs only; the source lists and the field stay unchanged.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                try {
                    Log.i("TOKEN", "Token failed: " + response.toString());
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.d("Failed: ", ""+statusCode);
                Log.d("Error : ", "" + throwable);
            }


        });
    }
}
