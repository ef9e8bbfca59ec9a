/*
 * Loads push and email notification lists for the account stored in preferences and shows each in
 * its own single-column RecyclerView. onCreateView builds the Retrofit service and progress dialog
 * first, then setView wires the views and calls fetchAPI. Tapping an item in either list calls
 * callAPI with that item's id and type. That response carries both lists again, and setAdapter1
 * and setAdapter2 rebuild both adapters from it. One modal progress dialog and the userBasicInfo
 * read in setView are shared by both requests.
 */
package com.garvorio.directory.notification;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.directory.notification.adapter.DirectoryNotificationAdapter;
import com.garvorio.directory.notification.dto.NotificationDetailDto;
import com.garvorio.directory.notification.wrapper.NotificationListResultWrapper;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.CommonUtilities;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import java.util.ArrayList;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DirectoryNotifcationFragment extends BaseFragment {

    private static final String TAG = "DirectoryNotifcationFra";

    private ApiInterface apiInterface;
    private RecyclerView rv_lists1, rv_lists2;
    private GridLayoutManager gridLayoutManager1, gridLayoutManager2;
    private ProgressDialog mProgressDialog;

    private UserBasicInfo userBasicInfo;
    private DirectoryNotificationAdapter directoryNotificationAdapter;

    public static DirectoryNotifcationFragment newInstance() {
        return new DirectoryNotifcationFragment();
    }

    /**
     * Must run before setView, because fetchAPI and callAPI both use apiInterface and
     * mProgressDialog created here.
     */
    private void buildObjectForHandlingAPI() {
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Neither back nor outside taps can close the dialog, so it stays until a callback
        // dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_directory_notification, container, false);

        buildObjectForHandlingAPI();
        setView();
        return view;
    }

    private void setView() {
        Objects.requireNonNull((BaseHeaderActivity) getActivity()).setOnlyTitleMenuBarHeader("local", "");

        // Loaded once per view creation, and its accountId is sent as AccountID in both request
        // bodies.
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");

        /* Initialize the View */
        rv_lists1 = view.findViewById(R.id.rv_lists1);
        rv_lists2 = view.findViewById(R.id.rv_lists2);

        /* Set the push list layout manager */
        gridLayoutManager1 = new GridLayoutManager(getActivity(), 1);
        rv_lists1.setLayoutManager(gridLayoutManager1);

        /* Set the email list layout manager */
        gridLayoutManager2 = new GridLayoutManager(getActivity(), 1);
        rv_lists2.setLayoutManager(gridLayoutManager2);

        fetchAPI();
    }

    private void fetchAPI() {
        // Shown before the request is queued, and dismissed in both onResponse and onFailure.
        mProgressDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AccountID", userBasicInfo.accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON object is sent as a raw application/json body rather than as form fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        apiInterface.getNotificationListsResult(body).enqueue(new Callback<NotificationListResultWrapper>() {
            @Override
            public void onResponse(Call<NotificationListResultWrapper> call, Response<NotificationListResultWrapper> response) {

                // The dialog is dismissed before the isAdded check, so it closes even when the
                // fragment has been detached. The remaining UI work is skipped in that case.
                mProgressDialog.dismiss();
                if (!isAdded()) return;

                try {
                    // An errorCode of 0 means success. A null body or any missing nested object
                    // throws here and is caught below, which shows the generic server alert.
                    if (response.body().notificationListResult.errorDetails.errorCode == 0) {

                        // The push list feeds rv_lists1 and the email list feeds rv_lists2.
                        setAdapter1(response.body().notificationListResult.list.pushLists);
                        setAdapter2(response.body().notificationListResult.list.emailLists);
                    } else {
                        DialogUtility.showMessageWithOk(response.body().notificationListResult.errorDetails.errorMessage, getActivity());
                    }
                } catch (Exception e) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }

            @Override
            public void onFailure(Call<NotificationListResultWrapper> call, Throwable t) {

                mProgressDialog.dismiss();
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));
                // With no connectivity the network message is shown, and any other failure gets
                // the generic server alert.
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
        });
    }

    /**
     * Builds a fresh adapter on every call. The shared directoryNotificationAdapter field is then
     * overwritten by setAdapter2, so after both calls it refers to the email adapter.
     */
    private void setAdapter1(final ArrayList<NotificationDetailDto> notificationListDto) {
        directoryNotificationAdapter = new DirectoryNotificationAdapter(getActivity(), notificationListDto);
        directoryNotificationAdapter.setOnClickListener(new DirectoryNotificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Looks up the tapped entry in the list captured for this adapter and sends its id
                // and type.
                callAPI(notificationListDto.get(position).id, notificationListDto.get(position).type);
            }
        });
        rv_lists1.setAdapter(directoryNotificationAdapter);
    }

    private void setAdapter2(final ArrayList<NotificationDetailDto> notificationListDto) {
        directoryNotificationAdapter = new DirectoryNotificationAdapter(getActivity(), notificationListDto);
        directoryNotificationAdapter.setOnClickListener(new DirectoryNotificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                callAPI(notificationListDto.get(position).id, notificationListDto.get(position).type);
            }
        });
        rv_lists2.setAdapter(directoryNotificationAdapter);
    }

    /**
     * Posts the account ID plus the tapped notification's id and type as notify_id and
     * notify_type. On success it redisplays both lists from the response.
     */
    private void callAPI(String id, String type) {
        mProgressDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AccountID", userBasicInfo.accountId);
            jsonObject.put("notify_id", id);
            jsonObject.put("notify_type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        apiInterface.setNotificationListsResult(body).enqueue(new Callback<NotificationListResultWrapper>() {
            @Override
            public void onResponse(Call<NotificationListResultWrapper> call, Response<NotificationListResultWrapper> response) {

                mProgressDialog.dismiss();
                if (!isAdded()) return;
                // A null body is checked directly here, where fetchAPI relies on its try/catch
                // instead.
                if (response.body() == null) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                    return;
                }
                if (response.body().notificationListResult.errorDetails.errorCode == 0) {

                    setAdapter1(response.body().notificationListResult.list.pushLists);
                    setAdapter2(response.body().notificationListResult.list.emailLists);
                } else {
                    DialogUtility.showMessageWithOk(response.body().notificationListResult.errorDetails.errorMessage, getActivity());
                }
            }

            @Override
            public void onFailure(Call<NotificationListResultWrapper> call, Throwable t) {

                mProgressDialog.dismiss();
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
        });
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onButtonClick(View view) {
        // Only img_back is handled, and clicks from any other view id are ignored.
        switch (view.getId()) {
            case R.id.img_back:
                getActivity().onBackPressed();
                break;
        }
    }
}
