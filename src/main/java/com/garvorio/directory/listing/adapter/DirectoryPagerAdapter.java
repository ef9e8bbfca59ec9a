/*
 * Builds a three-row list in which each row is a horizontal slider of businesses: nearby, top
 * rated or popular. Each row can open a detail screen or a full "view all" listing. getView maps
 * row 0 to the nearby list, row 1 to top rated and row 2 to popular, and gives each list its own
 * PagerAdapter. A tap on a slider page opens a DirectoryDetailFragment keyed by businessID. Each
 * row's view-all button calls callAPI, which posts a JSON search through the Retrofit service
 * built in the constructor. A modal progress dialog stays open until one of the callbacks
 * dismisses it. Latitude, longitude and the nearby list can be replaced after construction, but
 * only setNearbyList redraws the rows.
 */
package com.garvorio.directory.listing.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garvorio.R;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.directory.detail.DirectoryDetailFragment;
import com.garvorio.directory.listing.DirectoryListingFragment;
import com.garvorio.directory.listing.dto.BusinessListDto;
import com.garvorio.directory.search.wrapper.BusinessFilterSearchListResultWrapper;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.CommonUtilities;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/***This class is used to display the popular, Nearby and TopRated
 * business sliders*/

public class DirectoryPagerAdapter extends BaseAdapter {

    private ArrayList<BusinessListDto> nearbyList, topRatedList, popularList, businessList;

    private Activity context;

    private UserBasicInfo userBasicInfo;

    private boolean flag;

    private String imagePath;

    private Fragment fragment;

    private ApiInterface apiInterface;

    /**
     * Built once with the adapter, shown at the start of callAPI, and dismissed in both onResponse
     * and onFailure.
     */
    private ProgressDialog mProgressDialog;

    private LayoutInflater inflater;

    /**
     * Sent as Latitude and Longitude with every view-all request. They are read when the request
     * is built, so the setters take effect on the next tap without any redraw.
     */
    private Double latitude, longitude;

    private static final int TYPE_COUNT = 1;

    private static final String TAG = "DirectoryPagerAdapter";

    private OnItemClickListener onItemClickListener;

    public DirectoryPagerAdapter(Activity context, Fragment fragment, ArrayList<BusinessListDto> popularList, ArrayList<BusinessListDto> nearbyList,
                                 ArrayList<BusinessListDto> topRatedList, Double latitude, Double longitude, boolean flag) {

        // The context must be assigned first, because buildObjectForHandlingAPI builds the
        // progress dialog from it and the inflater lookup below also reads it.
        this.context = context;
        this.fragment = fragment;
        this.popularList = popularList;
        this.nearbyList = nearbyList;
        this.topRatedList = topRatedList;
        this.latitude = latitude;
        this.longitude = longitude;


        buildObjectForHandlingAPI();

        // Loaded from the app preference stored under LOLO_PREF. callAPI reads accountId from it,
        // so it must be present before any view-all button is tapped.
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(context, "LOLO_PREF");

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    private void buildObjectForHandlingAPI() {

        // A single Retrofit service per adapter, reused by every view-all request.
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);

        // The null check means the dialog is built only once, even if this method runs again.
        if (mProgressDialog == null) {

            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Back presses and outside touches cannot close the dialog, so the screen stays
            // blocked until a request callback dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);


        }


    }


    /**
     * Does not redraw anything; the new value is only sent with the next callAPI request.
     */
    public void setLatitude(Double latitude) {

        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {

        this.longitude = longitude;
    }

    public void setNearbyList(ArrayList<BusinessListDto> nearbyList) {

        this.nearbyList = nearbyList;
        // Makes the list call getView again for every row, which builds a fresh
        // DirectoryNearByViewPagerAdapter over the new list.
        notifyDataSetChanged();


    }


    @Override
    public int getCount() {
        // Fixed at three rows, matched by position in getView: nearby, then top rated, then
        // popular.
        return 3;
    }

    @Override
    public Object getItem(int i) {
        return 3;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {

        // Each position becomes its own type, and negatives are clamped to 0. Position 0 gives 0
        // (nearby), 1 gives 1 (top rated), 2 gives 2 (popular).
        if (position <= 0)
            return 0;
        else
            return position;

    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup container) {

        // Every branch inflates a new row instead of reusing convertView, so the child pager
        // adapter and all listeners are rebuilt on each call.
        if (getItemViewType(position) == 0) {

            ViewHolder viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_list_slider, container, false);

            viewHolder.tv_heading = convertView.findViewById(R.id.tv_heading);
            viewHolder.tv_view_all = convertView.findViewById(R.id.tv_view_all);
            viewHolder.rl_01 = convertView.findViewById(R.id.rl_01);
            viewHolder.viewPager = convertView.findViewById(R.id.viewpager_main);
            // Each row gets the same small padding around its slider.
            viewHolder.viewPager.setPadding(5, 5, 5, 5);

            convertView.setTag(viewHolder);

            viewHolder.tv_heading.setText(context.getString(R.string.lbl_nearby_business));
            viewHolder.tv_view_all.setBackgroundResource(R.color.colorLocal);

            viewHolder.rl_01.setVisibility(View.VISIBLE);
            viewHolder.viewPager.setVisibility(View.VISIBLE);

            //On clicking on this button - view all button business will be visible
            viewHolder.tv_view_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // 2 = nearby result
                    callAPI(2);
                }
            });


            // The nearby list goes to its own PagerAdapter, which shows a third-width card for
            // each business.
            DirectoryNearByViewPagerAdapter directoryNearByViewPagerAdapter = new DirectoryNearByViewPagerAdapter(context, nearbyList, true);
            viewHolder.viewPager.setAdapter(directoryNearByViewPagerAdapter);
            directoryNearByViewPagerAdapter.setOnPagerItemClickListener(new DirectoryNearByViewPagerAdapter.OnPagerItemClickListener() {
                @Override
                public void onPagerItemClick(int position) {

                    Bundle bundle = new Bundle();
                    // Position is the page index inside the slider, looked up in the adapter's
                    // current nearbyList field when the tap happens.
                    bundle.putString("businessID", nearbyList.get(position).businessId);
                    DirectoryDetailFragment directoryDetailFragment = DirectoryDetailFragment.newInstance();
                    // The detail fragment receives businessID through these arguments. The push
                    // goes through the activity, so the context passed in must be a
                    // BaseHeaderActivity.
                    directoryDetailFragment.setArguments(bundle);
                    ((BaseHeaderActivity) context).addFragment(directoryDetailFragment, true, DirectoryDetailFragment.class.getName(), true);
                }
            });


        } else if (getItemViewType(position) == 1) {

            ViewHolder viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_list_slider, container, false);

            viewHolder.tv_heading = convertView.findViewById(R.id.tv_heading);
            viewHolder.tv_view_all = convertView.findViewById(R.id.tv_view_all);
            viewHolder.rl_01 = convertView.findViewById(R.id.rl_01);
            viewHolder.viewPager = convertView.findViewById(R.id.viewpager_main);
            viewHolder.viewPager.setPadding(5, 5, 5, 5);

            convertView.setTag(viewHolder);

            // Row 1 uses the same layout and view ids as row 0; only the heading, the list and the
            // result type sent to callAPI change.
            viewHolder.tv_heading.setText(context.getString(R.string.lbl_top_rated_business));
            viewHolder.tv_view_all.setBackgroundResource(R.color.colorLocal);

            viewHolder.rl_01.setVisibility(View.VISIBLE);
            viewHolder.viewPager.setVisibility(View.VISIBLE);


            //On clicking on this button - view all button business will be visible


            viewHolder.tv_view_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // 3 = top rated result
                    callAPI(3);
                }
            });


            DirectoryTopRatedViewPagerAdapter directoryTopRatedViewPagerAdapter = new DirectoryTopRatedViewPagerAdapter(context, topRatedList, true);
            viewHolder.viewPager.setAdapter(directoryTopRatedViewPagerAdapter);
            directoryTopRatedViewPagerAdapter.setOnPagerItemClickListener(new DirectoryTopRatedViewPagerAdapter.OnPagerItemClickListener() {
                @Override
                public void onPagerItemClick(int position) {

                    Bundle bundle = new Bundle();
                    // The page index is resolved against topRatedList, the same list given to the
                    // top-rated pager adapter above.
                    bundle.putString("businessID", topRatedList.get(position).businessId);
                    DirectoryDetailFragment directoryDetailFragment = DirectoryDetailFragment.newInstance();
                    directoryDetailFragment.setArguments(bundle);
                    ((BaseHeaderActivity) context).addFragment(directoryDetailFragment, true, DirectoryDetailFragment.class.getName(), true);
                }
            });


        } else if (getItemViewType(position) == 2) {

            ViewHolder viewHolder = new ViewHolder();
            // The popular row inflates home_list_slider_cat rather than home_list_slider, but
            // looks up the same view ids.
            convertView = inflater.inflate(R.layout.home_list_slider_cat, container, false);

            viewHolder.tv_heading = convertView.findViewById(R.id.tv_heading);
            viewHolder.tv_view_all = convertView.findViewById(R.id.tv_view_all);
            viewHolder.rl_01 = convertView.findViewById(R.id.rl_01);
            viewHolder.viewPager = convertView.findViewById(R.id.viewpager_main);
            viewHolder.viewPager.setPadding(5, 5, 5, 5);

            convertView.setTag(viewHolder);

            viewHolder.tv_heading.setText(context.getString(R.string.lbl_popular_business));
            viewHolder.tv_view_all.setBackgroundResource(R.color.colorLocal);

            viewHolder.rl_01.setVisibility(View.VISIBLE);
            viewHolder.viewPager.setVisibility(View.VISIBLE);

            //On clicking on this button - view all button business will be visible

            viewHolder.tv_view_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // 1 = popular result
                    callAPI(1);
                }
            });


            DirectoryPopularBusinessViewPagerAdapter directoryPopularBusinessViewPagerAdapter = new DirectoryPopularBusinessViewPagerAdapter(context, popularList, true);
            viewHolder.viewPager.setAdapter(directoryPopularBusinessViewPagerAdapter);
            directoryPopularBusinessViewPagerAdapter.setOnPagerItemClickListener(new DirectoryPopularBusinessViewPagerAdapter.OnPagerItemClickListener() {
                @Override
                public void onPagerItemClick(int position) {

                    Bundle bundle = new Bundle();
                    // The page index is resolved against popularList when the tap happens.
                    bundle.putString("businessID", popularList.get(position).businessId);
                    DirectoryDetailFragment directoryDetailFragment = DirectoryDetailFragment.newInstance();
                    directoryDetailFragment.setArguments(bundle);
                    ((BaseHeaderActivity) context).addFragment(directoryDetailFragment, true, DirectoryDetailFragment.class.getName(), true);
                }
            });


        }

        // A position with no matching type would return convertView unchanged; with getCount fixed
        // at 3, every position is matched.
        return convertView;

    }


    /***
     * This method is used to call API for getting the "view all" list of businesses
     */
    private void callAPI(int viewAllResultType) {


        // The dialog is shown before the request is built. Once enqueued, exactly one of the two
        // callbacks runs and dismisses it.
        mProgressDialog.show();


        JSONObject jsonRequest = new JSONObject();

        try {

            // The token comes from ApiClient; AccountId needs userBasicInfo, which the constructor
            // loaded.
            jsonRequest.put("Token", ApiClient.getToken());
            jsonRequest.put("AccountId", userBasicInfo.accountId);
            jsonRequest.put("RetailerType", "Lolo Local");

            // The mapping is 1 to PopularResult, 2 to NearByResult, 3 to TopRatedResult and 4 to
            // LocalResult. Any other value leaves ViewAllResultType out of the request, and
            // getView only ever passes 1, 2 or 3.
            if (viewAllResultType == 1) {
                jsonRequest.put("ViewAllResultType", "PopularResult");
            } else if (viewAllResultType == 2) {
                jsonRequest.put("ViewAllResultType", "NearByResult");
            } else if (viewAllResultType == 3) {
                jsonRequest.put("ViewAllResultType", "TopRatedResult");
            } else if (viewAllResultType == 4) {
                jsonRequest.put("ViewAllResultType", "LocalResult");
            }
            // With org.json, a null Double removes the key. A NaN or infinite value throws
            // JSONException, and the keys after it are then never added.
            jsonRequest.put("Latitude", latitude);
            jsonRequest.put("Longitude", longitude);


        } catch (JSONException e) {
            // After a JSONException the request is still sent below, with the keys added so far.
            e.printStackTrace();
        }


        // Serializes the JSON object as a UTF-8 request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRequest.toString());

        Call<BusinessFilterSearchListResultWrapper> call = apiInterface.serachFilter(body);
        // The call runs asynchronously. Retrofit on Android delivers both callbacks on the main
        // thread, so they can touch the dialog and the fragments directly.
        call.enqueue(new Callback<BusinessFilterSearchListResultWrapper>() {

            @Override
            public void onResponse(Call<BusinessFilterSearchListResultWrapper> call, Response<BusinessFilterSearchListResultWrapper> response) {


                mProgressDialog.dismiss();

                try {

                    // An errorCode of 0 means success. The returned list is then passed as a
                    // Serializable argument to a new DirectoryListingFragment pushed onto the
                    // activity. Any other code shows the server's errorMessage in an OK dialog.
                    if (response.body().businessListResult.errorDetails.errorCode == 0) {


                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessList", response.body().businessListResult.businessList);
                        DirectoryListingFragment directoryListingFragment = DirectoryListingFragment.newInstance();
                        directoryListingFragment.setArguments(bundle);
                        ((BaseHeaderActivity) context).addFragment(directoryListingFragment,
                                true, DirectoryListingFragment.class.getName(), true);


                    } else {


                        DialogUtility.showMessageWithOk(response.body().businessListResult.errorDetails.errorMessage, context);


                    }

                } catch (Exception ex) {

                }
            }

            @Override
            public void onFailure(Call<BusinessFilterSearchListResultWrapper> call, Throwable t) {
                mProgressDialog.dismiss();
                Log.d(TAG, String.valueOf(t.getMessage()));

                // Retrofit calls onFailure for I/O and conversion errors. A connectivity check
                // picks between the offline message and the generic server alert.
                if (!CommonUtilities.checkConnectivity(context)) {
                    DialogUtility.showMessageWithOk(context.getString(R.string.network_unavailable), context);
                } else {
                    DialogUtility.showMessageWithOk(context.getString(R.string.server_alert), context);
                }

            }
        });
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    /**
     * Groups a row's heading, view-all button, header layout and slider, and is stored as the
     * row's tag.
     */
    private class ViewHolder {

        private TextView tv_heading, tv_view_all;
        private RelativeLayout rl_01;

        private ViewPager viewPager;

    }

    public interface OnItemClickListener {

        void onItemClick(int position);

    }

}
