/*
 * On creation the activity asks for location permission if it is missing, builds a blocking
 * progress dialog and requests home page content from DashboardRepository, sending the API token.
 * On success the first three content entries are shown as HTML in the local, eats and mall text
 * views. An error code other than zero, or a failed request, is shown in an OK dialog. Tapping a
 * tile opens BaseHeaderActivity if the stored terms flag is true and TermsAndConditionActivity
 * otherwise, and passes the tile kind under "lolotype".
 */
package com.garvorio.user.dashboard.ui;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.garreTra.ApiClient;
import com.garvorio.R;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.databinding.ActivityDashboardBinding;
import com.garvorio.user.TermsAndConditionActivity;
import com.garvorio.user.dashboard.request.HomePageRequest;
import com.garvorio.user.dashboard.response.HomePageDataList;
import com.garvorio.user.dashboard.response.HomePageResponse;
import com.garvorio.user.dashboard.response.HomePageResult;
import com.garvorio.user.repository.DashboardRepository;
import com.utility.ActivityController;
import com.utility.DialogUtility;
import com.utility.MarshMallowPermission;
import com.utility.PreferenceUtility;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class DashboardActivity extends AppCompatActivity {

    /**
     * Created in initProgressDialog before fetchHomeContent shows it. Because it cannot be
     * cancelled, it stays up until one of the observer callbacks dismisses it.
     */
    public ProgressDialog mProgressDialog;
    MarshMallowPermission marshMallowPermission;
    private ActivityDashboardBinding binding;
    private DashboardRepository dashboardRepository;
    /**
     * Holds the list from the last successful response. Positions 0, 1 and 2 map to the local,
     * eats and mall views.
     */
    private List<HomePageDataList> homePageDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard);

        marshMallowPermission = new MarshMallowPermission(this);
        // The permission request does not wait for the user's answer, so the content fetch below
        // runs whether or not the permission is granted.
        if (!marshMallowPermission.checkPermissionForLocation()) {
            marshMallowPermission.requestPermissionForLocation();
        }

        // Must run before fetchHomeContent, because that method calls show() on mProgressDialog
        // without a null check.
        initProgressDialog();
        dashboardRepository = new DashboardRepository();
        fetchHomeContent();
    }

    private void fetchHomeContent() {
        mProgressDialog.show();
        dashboardRepository
                .getHomePageContent(getHomePageRequestPayload())
                .subscribe(new Observer<HomePageResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HomePageResponse value) {
                        // Dismissed before any checks, so the dialog also closes when the response
                        // or its result is null.
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        if (value == null) {
                            return;
                        }

                        HomePageResult homePageResult = value.getHomePageResult();

                        if (homePageResult == null) {
                            return;
                        }

                        // An error code of 0 counts as success. Any other code shows the server's
                        // error message and leaves the views untouched.
                        if (homePageResult.getErrorDetails().getErrorCode() == 0) {
                            homePageDataList = homePageResult.getHomePageDataLists();

                            // Fewer than three entries leaves all three views unchanged, and
                            // entries after the third are ignored. For example, a list of two
                            // entries sets no text at all.
                            if (homePageDataList.size() >= 3) {
                                // The flags overload of Html.fromHtml exists only from API 24 (N).
                                // Older devices use the single-argument form.
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    binding.tvLocal.setText(Html.fromHtml(homePageDataList.get(0).getContent(), Html.FROM_HTML_MODE_LEGACY));
                                    binding.tvEats.setText(Html.fromHtml(homePageDataList.get(1).getContent(), Html.FROM_HTML_MODE_LEGACY));
                                    binding.tvMall.setText(Html.fromHtml(homePageDataList.get(2).getContent(), Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    binding.tvLocal.setText(Html.fromHtml(homePageDataList.get(0).getContent()));
                                    binding.tvEats.setText(Html.fromHtml(homePageDataList.get(1).getContent()));
                                    binding.tvMall.setText(Html.fromHtml(homePageDataList.get(2).getContent()));
                                }
                            }

                        } else {
                            DialogUtility.showMessageWithOk(homePageResult.getErrorDetails().getErrorMessage(), DashboardActivity.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        // A failed request shows a generic server alert string, not the error's
                        // own text.
                        DialogUtility.showMessageWithOk(getString(R.string.server_alert), DashboardActivity.this);
                    }

                    @Override
                    public void onComplete() {
                        // Covers a stream that completes without calling onNext. Calling dismiss
                        // again after onNext has no effect, because the dialog is no longer
                        // showing.
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * The request carries only the token returned by ApiClient.getToken().
     */
    public HomePageRequest getHomePageRequestPayload() {
        HomePageRequest homePageRequest = new HomePageRequest();
        homePageRequest.setToken(ApiClient.getToken());
        return homePageRequest;
    }

    private void initProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    public void onButtonClick(View view) {
        // Read on every click, so once the terms are accepted the next tap goes straight to
        // BaseHeaderActivity without recreating this activity.
        boolean isTermsAndConditionAccepted = PreferenceUtility.getBooleanFromPreference(this, "termsAndCondition");
        Bundle bundle = new Bundle();

        switch (view.getId()) {
            case R.id.rl_local:
                // The "lolotype" extra tells the next screen which section was chosen. Both
                // possible targets receive the same bundle.
                bundle.putString("lolotype", "local");
                ActivityController.startNextActivity(this, isTermsAndConditionAccepted ? BaseHeaderActivity.class : TermsAndConditionActivity.class, bundle, true);
                break;
            case R.id.rl_eats:
                bundle.putString("lolotype", "eats");
                ActivityController.startNextActivity(this, isTermsAndConditionAccepted ? BaseHeaderActivity.class : TermsAndConditionActivity.class, bundle, true);
                break;
            case R.id.rl_mall:
                bundle.putString("lolotype", "mall");
                // Mall passes false as the last argument where local and eats pass true. Views
                // with any other id start nothing.
                ActivityController.startNextActivity(this, isTermsAndConditionAccepted ? BaseHeaderActivity.class : TermsAndConditionActivity.class, bundle, false);
                break;
        }
    }
}
