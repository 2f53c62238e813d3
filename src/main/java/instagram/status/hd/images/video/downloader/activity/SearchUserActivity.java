/*
 * Searches accounts by name as the user types and lists the results. Each edit cancels the pending
 * search runnable and, unless the field was just cleared, posts it again one second later, so a
 * query only goes through ApiRepository after a pause in typing. searchObserver takes the JSON
 * reply, refills the users list the RecyclerView adapter shares and shows or hides the no-data
 * view. A reply that asks for login shows a dialog instead. The login button opens LoginActivity
 * for a result, and a successful login is passed back to the caller and the current query is run
 * again.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.listener.SearchDialogShowListener;
import app.listener.SearchLoginDialogListener;
import app.adapter.SearchUserAdapter;
import app.model2.UserProfile;
import app.util.ApiRepository;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class SearchUserActivity extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0;
    /**
     * userAdapter shares this list: onNext and the text watcher clear or refill this same list,
     * then notify the adapter.
     */
    public ArrayList<UserProfile> users = new ArrayList();
    /**
     * Created while the activity is constructed on the main thread, so posted searches run there
     * and can read the EditText.
     */
    public Handler handler = new Handler();
    public ApiRepository searchApi;
    public SearchUserAdapter userAdapter;
    public EditText searchEditText;
    public ImageView clearButton;
    public LinearLayout noDataLayout;
    public RecyclerView searchRecycler;
    public ImageView backButton;
    public TextView loginButton;
    public Runnable searchRunnable = new Runnable() {
        // Reads the field when it fires, not when it was posted, so it searches the text as it
        // stands after the last keystroke; blank text sends nothing.
        public void run() {
            if (!searchEditText.getText().toString().trim().equals("")) {
                String query = searchEditText.getText().toString().trim();
                try {
                    if (MediaUtils.isNetworkConnected(SearchUserActivity.this)) {
                        ApiRepository apiRepository = searchApi;
                        if (apiRepository != null) {
                            apiRepository.searchUsers(searchObserver, query);
                        }
                    } else {
                        // When offline, a toast is shown and the previous results stay listed.
                        MediaUtils.showToast(SearchUserActivity.this, getResources().getString(R.string.no_internet_connection));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    AtomicReference<JsonObject> item = new AtomicReference();
    /**
     * A single observer serves every search, so each reply replaces the list, whichever query
     * produced it.
     */
    public DisposableObserver<JsonObject> searchObserver = new DisposableObserver<JsonObject>(){
        public void onComplete() {
        }

        public void onError(Throwable throwable) {
            // Errors only show a toast; the list and the no-data view keep their last state.
            MediaUtils.showToast(SearchUserActivity.this, "Problem getting data, please try again later");
        }

        public void onNext(JsonObject jsonObject) {
            // The check matches the text anywhere in the serialised reply, not in one field. On a
            // match the list is left unchanged.
            if (jsonObject.toString().contains("should_login")) {
                try {
                    AlertDialog dialog = new AlertDialog.Builder(SearchUserActivity.this).setMessage("This is a private post, Login into your account and download.").setPositiveButton("Login & Download", new SearchLoginDialogListener(SearchUserActivity.this)).create();
                    dialog.setOnShowListener(new SearchDialogShowListener(SearchUserActivity.this, dialog));
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // A response without "users" counts as no users.
            JsonArray asJsonArray = jsonObject.has("users") ? jsonObject.getAsJsonArray("users") : new JsonArray();
            users.clear();
            // Each entry's "user" object becomes one UserProfile, and a bad entry is skipped. For
            // example, 3 entries with one malformed leave 2 users, and the no-data view is hidden.
            for (int i = 0; i < asJsonArray.size(); i++) {
                try {
                    users.add(new Gson().fromJson(asJsonArray.get(i).getAsJsonObject().getAsJsonObject("user"), UserProfile.class));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (searchRecycler.getAdapter() != null) {
                searchRecycler.getAdapter().notifyDataSetChanged();
            }
            noDataLayout.setVisibility(users.size() > 0 ? View.GONE : View.VISIBLE);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1000 is the login request. The OK result is passed on to the caller and the current query
        // is searched again after 1 s.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before leaving. When no view has focus, a new View is used so there
        // is a view to read a window token from.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (currentFocus == null) {
            currentFocus = new View(this);
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_search_user);
        searchApi = ApiRepository.getInstance(this);
        LinearLayout searchLayout = findViewById(R.id.layoutSearch);
        noDataLayout = findViewById(R.id.layoutNoData);
        searchRecycler = findViewById(R.id.search_recycler);
        searchEditText = findViewById(R.id.search_edt);
        clearButton = findViewById(R.id.ivClear);

        loginButton = findViewById(R.id.loginBtn);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchUserActivity.this, LoginActivity.class);
                startActivityForResult(intent, 1000);
            }
        });

        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                searchEditText.setText("");
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Every edit cancels the pending search first. Typing a, b and c 300 ms apart
                // therefore sends one search for "abc", one second after the c.
                handler.removeCallbacks(searchRunnable);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                clearButton.setVisibility(searchEditText.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                // count is 0 for a pure deletion. Deleting one character from "abc" searches "ab";
                // only a deletion that leaves the field blank clears the results without a search.
                if (count > 0 || charSequence.toString().trim().length() > 0) {
                    handler.postDelayed(searchRunnable, 1000);
                } else {
                    users.clear();
                    noDataLayout.setVisibility(View.VISIBLE);
                    // The adapter is attached at the end of onCreate, before any typing can reach
                    // this line.
                    searchRecycler.getAdapter().notifyDataSetChanged();
                }
            }
        });
        userAdapter = new SearchUserAdapter(this, users, new SearchUserAdapter.SearchUserListener() {
        });
        searchRecycler.setLayoutManager(new LinearLayoutManager(this));
        searchRecycler.setAdapter(userAdapter);
        searchEditText.requestFocus();
    }
}
