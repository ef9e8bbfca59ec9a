/*
 * Builds a fixed three-row list for the eats home screen, each row holding a heading, a "view all"
 * control and a horizontal ViewPager of business cards: position 0 shows nearbyList, 1 shows
 * topRatedList and 2 shows popularList. getView inflates the row for a position, binds a child
 * pager adapter over the matching list and wires two kinds of tap. A card tap pushes an
 * EatsDetailFragment for that business, and a "view all" tap runs callAPI with a result-type code.
 * callAPI posts a JSON filter search built from the stored user, coordinates and type, then pushes
 * an EatsListingFragment holding the businesses it gets back. Every navigation casts context to
 * BaseHeaderActivity, so the host Activity must be one, and one shared progress dialog covers the
 * screen from request to response.
 */
package com.garvorio.eats.listing.adapter;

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
import com.garvorio.directory.listing.dto.BusinessListDto;
import com.garvorio.directory.search.wrapper.BusinessFilterSearchListResultWrapper;
import com.garvorio.eats.detail.EatsDetailFragment;
import com.garvorio.eats.listing.EatsListingFragment;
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

public class EatsPagerAdapter extends BaseAdapter
{

    private static final String TAG = "EatsPagerAdapter";
    /**
     * Host Activity, used for inflation, strings, dialogs and, cast to BaseHeaderActivity, for
     * pushing fragments.
     */
    private Activity context;
    private Fragment fragment;
    private LayoutInflater inflater;
    /**
     * Row data is held by reference; each getView hands the current list object to a new child
     * pager adapter.
     */
    private ArrayList<BusinessListDto> nearbyList;
    private ArrayList<BusinessListDto> popularList;
    private ArrayList<BusinessListDto> topRatedList;
    private ArrayList<BusinessListDto> businessList;
    private OnItemClickListener onItemClickListener;
    private boolean flag;
    private String imagePath;
    /**
     * Read from app preferences in the constructors; callAPI reads accountId from it, so it must
     * be non-null before any "view all" tap.
     */
    private UserBasicInfo userBasicInfo;
    private ApiInterface apiInterface;
    /**
     * One modal spinner shared by all requests from this adapter; it is shown in callAPI and
     * dismissed in both Retrofit callbacks.
     */
    private ProgressDialog mProgressDialog;


    /**
     * Sent unchanged as Latitude and Longitude in every "view all" search; the setters only store
     * new values and do not redraw any row.
     */
    private Double latitude, longitude;

    /**
     * context is assigned before buildObjectForHandlingAPI runs because the ProgressDialog built
     * there needs it. The inflater is fetched last, ahead of any getView call.
     */
    public EatsPagerAdapter(Activity context, Fragment fragment, ArrayList<BusinessListDto> popularList, ArrayList<BusinessListDto> nearbyList, ArrayList<BusinessListDto> topRatedList, ArrayList<BusinessListDto> businessList, Double latitude, Double longitude, boolean flag)
    {
        this.context = context;
        this.fragment = fragment;
        this.popularList = popularList;
        this.nearbyList = nearbyList;
        this.topRatedList = topRatedList;
        this.businessList = businessList;
        this.latitude = latitude;
        this.longitude = longitude;

        buildObjectForHandlingAPI();

        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(context, "LOLO_PREF");

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Same setup as the other constructor, but it takes no business list.
     */
    public EatsPagerAdapter(Activity context, Fragment fragment, ArrayList<BusinessListDto> popularList, ArrayList<BusinessListDto> nearbyList, ArrayList<BusinessListDto> topRatedList, Double latitude, Double longitude, boolean flag)
    {
        this.context = context;
        this.fragment = fragment;
        this.popularList = popularList;
        this.nearbyList = nearbyList;
        this.topRatedList = topRatedList;
        this.latitude = latitude;
        this.longitude = longitude;

        buildObjectForHandlingAPI();

        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(context, "LOLO_PREF");

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * notifyDataSetChanged makes the ListView call getView again, which builds a new nearby pager
     * adapter over the replacement list.
     */
    public void setNearbyList(ArrayList<BusinessListDto> nearbyList) {
        this.nearbyList = nearbyList;
        notifyDataSetChanged();
    }

    /**
     * Stored only; the new value reaches the server on the next callAPI request.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * The null check keeps a single dialog per adapter. It cannot be cancelled by back or an
     * outside touch, so only a callback's dismiss releases the screen.
     */
    private void buildObjectForHandlingAPI()
    {
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);

        if (mProgressDialog == null)
        {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * Negative positions map to 0 and every other position returns itself, so with a count of 3
     * the types are 0, 1 and 2, and getView picks the row from that type.
     */
    @Override
    public int getItemViewType(int position) {
        return position <= 0 ? 0 : position ;
    }

    /**
     * Always three rows, whatever the list sizes; an empty list still gets a row with an empty
     * pager.
     */
    @Override
    public int getCount() {
        return 3;
    }

    /**
     * Rows have no backing item objects; every position returns the constant 3.
     */
    @Override
    public Object getItem(int position) {
        return 3;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Each call inflates a new row and holder, and the incoming view argument is overwritten
     * rather than reused. Example: position 1 gives type 1, so the row gets the top-rated heading,
     * topRatedList and callAPI(3).
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;

        if (getItemViewType(position) == 0) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.home_list_slider, parent, false);

            holder.tv_heading = view.findViewById(R.id.tv_heading);
            holder.tv_view_all = view.findViewById(R.id.tv_view_all);
            holder.rl_01 = view.findViewById(R.id.rl_01);
            holder.viewPager = view.findViewById(R.id.viewpager_main);

            // setPadding takes pixel values, so this inset does not scale with screen density.
            holder.viewPager.setPadding(5, 5, 5, 5);

            view.setTag(holder);

            holder.tv_heading.setText(context.getString(R.string.lbl_nearby_restaurants));
            holder.tv_view_all.setBackgroundResource(R.color.colorEats);

            holder.rl_01.setVisibility(View.VISIBLE);
            holder.viewPager.setVisibility(View.VISIBLE);

            holder.tv_view_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 2 becomes "NearByResult" in the request.
                    callAPI(2);
                }
            });

            // The child adapter receives the nearbyList object held at this moment; a later
            // setNearbyList only reaches the pager through the redraw it triggers.
            final EatsNearByViewPagerAdapter eatsNearByViewPagerAdapter = new EatsNearByViewPagerAdapter(context, nearbyList, true);

            holder.viewPager.setAdapter(eatsNearByViewPagerAdapter);

            eatsNearByViewPagerAdapter.setOnPagerItemClickListener(new EatsNearByViewPagerAdapter.OnPagerItemClickListener() {
                @Override
                public void onPagerItemClick(int position) {
                    Bundle bundle = new Bundle();

                    // The pager position indexes nearbyList, the list this pager was built on, so
                    // the ID belongs to the tapped card.
                    bundle.putString("businessID", nearbyList.get(position).businessId);

                    // The detail fragment reads the business under the key "businessID" and is
                    // pushed through the host activity.
                    EatsDetailFragment eatsDetailFragment = EatsDetailFragment.newInstance();
                    eatsDetailFragment.setArguments(bundle);

                    ((BaseHeaderActivity) context).addFragment(
                            eatsDetailFragment, true, EatsDetailFragment.class.getName(), true);
                }
            });

        } else if (getItemViewType(position) == 1) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.home_list_slider, parent, false);

            holder.tv_heading = view.findViewById(R.id.tv_heading);
            holder.tv_view_all = view.findViewById(R.id.tv_view_all);
            holder.rl_01 = view.findViewById(R.id.rl_01);
            holder.viewPager = view.findViewById(R.id.viewpager_main);

            holder.viewPager.setPadding(5, 5, 5, 5);

            view.setTag(holder);

            holder.tv_heading.setText(context.getString(R.string.lbl_top_rated_restaurants));
            holder.tv_view_all.setBackgroundResource(R.color.colorEats);


            holder.rl_01.setVisibility(View.VISIBLE);
            holder.viewPager.setVisibility(View.VISIBLE);

            holder.tv_view_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 3 becomes "TopRatedResult" in the request.
                    callAPI(3);
                }
            });

            // Built over topRatedList, the same list the click listener below indexes by pager
            // position.
            final EatsTopRatedViewPagerAdapter eatsTopRatedViewPagerAdapter = new EatsTopRatedViewPagerAdapter(context, topRatedList, true);

            holder.viewPager.setAdapter(eatsTopRatedViewPagerAdapter);

            eatsTopRatedViewPagerAdapter.setOnPagerItemClickListener(new EatsTopRatedViewPagerAdapter.OnPagerItemClickListener() {
                @Override
                public void onPagerItemClick(int position) {
                    Bundle bundle = new Bundle();

                    bundle.putString("businessID", topRatedList.get(position).businessId);

                    EatsDetailFragment eatsDetailFragment = EatsDetailFragment.newInstance();
                    eatsDetailFragment.setArguments(bundle);

                    ((BaseHeaderActivity) context).addFragment(
                            eatsDetailFragment, true, EatsDetailFragment.class.getName(), true);
                }
            });

        }
        else if (getItemViewType(position) == 2){

            holder = new ViewHolder();
            // The popular row uses a different layout but expects the same view IDs as the other
            // two rows.
            view = inflater.inflate(R.layout.home_list_slider_cat, parent, false);

            holder.tv_heading = view.findViewById(R.id.tv_heading);
            holder.tv_view_all = view.findViewById(R.id.tv_view_all);
            holder.rl_01 = view.findViewById(R.id.rl_01);
            holder.viewPager = view.findViewById(R.id.viewpager_main);

            holder.viewPager.setPadding(5, 5, 5, 5);
            view.setTag(holder);

            holder.tv_heading.setText(context.getString(R.string.lbl_popular_restaurants));
            holder.tv_view_all.setBackgroundResource(R.color.colorEats);

            holder.rl_01.setVisibility(View.VISIBLE);
            holder.viewPager.setVisibility(View.VISIBLE);

            holder.tv_view_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 1 becomes "PopularResult" in the request.
                    callAPI(1);
                }
            });
            final EatsPopularCuisineViewPagerAdapter eatsPopularCuisineViewPagerAdapter = new EatsPopularCuisineViewPagerAdapter(context, popularList, true);
            holder.viewPager.setAdapter(eatsPopularCuisineViewPagerAdapter);

            eatsPopularCuisineViewPagerAdapter.setOnPagerItemClickListener(new EatsPopularCuisineViewPagerAdapter.OnPagerItemClickListener() {
                @Override
                public void onPagerItemClick(int position) {
                    Bundle bundle = new Bundle();

                    bundle.putString("businessID", popularList.get(position).businessId);

                    EatsDetailFragment eatsDetailFragment = EatsDetailFragment.newInstance();
                    eatsDetailFragment.setArguments(bundle);

                    ((BaseHeaderActivity) context).addFragment(
                            eatsDetailFragment, true, EatsDetailFragment.class.getName(), true);
                }
            });

        }
        return view;
    }

    /**
     * The dialog is shown before the body is built, so the screen stays blocked until a callback
     * dismisses it. Codes 1 to 4 map to Popular, NearBy, TopRated and Local; any other value
     * leaves ViewAllResultType out of the body.
     */
    private void callAPI(final int resultType)
    {
        mProgressDialog.show();

        final JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("Token", ApiClient.getToken());
            // userBasicInfo must be non-null here.
            jsonObject.put("AccountId",userBasicInfo.accountId);
            jsonObject.put("RetailerType","Lolo Eats");
            if(resultType == 1)
            jsonObject.put("ViewAllResultType","PopularResult");
            else if(resultType == 2)
                jsonObject.put("ViewAllResultType","NearByResult");
            else if(resultType == 3)
                jsonObject.put("ViewAllResultType","TopRatedResult");
            else if(resultType == 4)
                jsonObject.put("ViewAllResultType","LocalResult");


            // JSONObject.put with a null value removes the key, so unset coordinates are left out
            // of the body instead of being sent as null.
            jsonObject.put("Latitude",latitude);
            jsonObject.put("Longitude",longitude);


        }
        catch (JSONException e) {
            // A JSONException is only logged, and the request still goes out with the fields put
            // before the failure.
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // Every "view all" type goes to the same search endpoint; only ViewAllResultType changes
        // which list the server returns.
        Call<BusinessFilterSearchListResultWrapper> call = apiInterface.serachFilter(body);
        // enqueue runs the call off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can touch views and push fragments.
        call.enqueue(new Callback<BusinessFilterSearchListResultWrapper>() {
            @Override
            public void onResponse(Call<BusinessFilterSearchListResultWrapper> call, Response<BusinessFilterSearchListResultWrapper> response)
            {
                // The dialog is dismissed first, so it closes for every response, whether it is an
                // error code or a malformed body.
                mProgressDialog.dismiss();

                // Any exception while reading the response is swallowed, for example a null body,
                // which Retrofit returns for non-2xx responses. In that case the dialog closes
                // with no message.
                try {
                    // An errorCode of 0 marks success; any other code shows the server's
                    // errorMessage.
                    if (response.body().businessListResult.errorDetails.errorCode == 0)
                    {
                        Bundle bundle = new Bundle();
                        // The returned list is passed as a Serializable under "businessList" for
                        // the listing fragment to read.
                        bundle.putSerializable("businessList", response.body().businessListResult.businessList);

                        EatsListingFragment eatsListingFragment = EatsListingFragment.newInstance();
                        eatsListingFragment.setArguments(bundle);

                        ((BaseHeaderActivity) context).addFragment(
                                eatsListingFragment, true, EatsListingFragment.class.getName(), true);

                    } else
                    {
                        DialogUtility.showMessageWithOk(response.body().businessListResult.errorDetails.errorMessage, context);
                    }
                }
                catch (Exception ex)
                {
                }
            }

            @Override
            public void onFailure(Call<BusinessFilterSearchListResultWrapper> call, Throwable t)
            {
                // onFailure covers transport and conversion failures. The message depends on
                // whether the device currently has connectivity.
                mProgressDialog.dismiss();
                Log.d(TAG, t.getMessage());
                if (!CommonUtilities.checkConnectivity(context))
                {
                    DialogUtility.showMessageWithOk(context.getString(R.string.network_unavailable), context);
                }
                else
                {
                    DialogUtility.showMessageWithOk(context.getString(R.string.server_alert), context);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Views of one row, attached to it as its tag.
     */
    private class ViewHolder
    {
        private TextView tv_heading;
        private TextView tv_view_all;
        private RelativeLayout rl_01;
        private ViewPager viewPager;
    }


    private static final int TYPE_COUNT = 1;

    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }

}
