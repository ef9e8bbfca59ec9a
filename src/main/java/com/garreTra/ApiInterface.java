/*
 * Declares the app's POST endpoints for Retrofit. Each method joins a path to a request body and
 * to the type the reply is decoded into, and the path is resolved against the base URL of the
 * Retrofit instance that builds the interface. Most calls take a raw okhttp RequestBody, which is
 * sent exactly as the caller built it, with its own media type. The voucher, payment and my-orders
 * calls take typed objects that the instance's converter serializes. A returned Call sends nothing
 * until execute or enqueue, and each Call runs only once, so a retry needs clone.
 */
package com.garreTra;

import com.garvorio.directory.listing.wrapper.DashboardListResultWrapper;
import com.garvorio.directory.notification.wrapper.NotificationListResultWrapper;
import com.garvorio.directory.scanpay.wrapper.StarPrinterScanQRCodeResultWrapper;
import com.garvorio.directory.review.wrapper.ReviewPostResultWrapper;
import com.garvorio.directory.scanpay.wrapper.BusinessDetailResultWrapper;
import com.garvorio.directory.search.wrapper.BusinessFilterSearchListResultWrapper;
import com.garvorio.directory.search.wrapper.BusinessSearchListResultWrapper;
import com.garvorio.eats.detail.wrapper.OrderNowResultWrapper;
import com.garvorio.eats.listing.model.BusinessListResponse;
import com.garvorio.eats.mycart.wrapper.SaleTransactionLoLoDiscountResultWrapper;
import com.garvorio.eats.myorder.dto.request.MyOrdersChangeOrderStatusRequest;
import com.garvorio.eats.myorder.dto.request.MyOrdersRequest;
import com.garvorio.eats.myorder.dto.request.MyOrdersSingleOrderDetailsRequest;
import com.garvorio.eats.myorder.dto.response.MyOrderSingleDetailsResponse;
import com.garvorio.eats.myorder.dto.response.MyOrdersChangeOrderStatusResponse;
import com.garvorio.eats.myorder.dto.response.MyOrdersResponse;
import com.garvorio.eats.myorder.wrapper.OrderCancelResultWrapper;
import com.garvorio.eats.myorder.wrapper.OrderListResultWrapper;
import com.garvorio.eats.payment.dto.OnlinePaymentWrapper;
import com.garvorio.eats.payment.dto.PaymentIntegrationApi;
import com.garvorio.eats.mytransaction.wrapper.UserDetailResultWrapper;
import com.garvorio.mall.myvouchers.dto.MallRetailersListResponse;
import com.garvorio.mall.myvouchers.dto.MallRetailersVoucherDetailsResponse;
import com.garvorio.mall.payment.dto.PaymentRequest;
import com.garvorio.mall.payment.dto.VoucherPurchaseOnlinePayResponse;
import com.garvorio.merchant.data.MerchantUserWrapper;
import com.garvorio.merchant.data.SaleWrapper;
import com.garvorio.user.wrapper.MyAccountResultWrapper;
import com.garvorio.user.wrapper.RegisterCustomerResultWrapper;
import com.garvorio.user.wrapper.RegisterExistsCustomerResultWrapper;
import com.garvorio.user.wrapper.UpdateCustomerResultWrapper;
import com.garvorio.user.wrapper.UserWrapper;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Every method returns a Call rather than an Observable. A caller either runs the blocking execute
 * off the main thread or uses enqueue with a callback.
 */
public interface ApiInterface {

    /**
     * No converter runs on a RequestBody, so the caller that builds it sets the login body's field
     * names and encoding.
     */
    @POST("GarvorioUser/custLogin")
    Call<UserWrapper> loginAPI(@Body RequestBody body);

    @POST("GarvorioUser/UserRegistrationFirstStepVerification")
    Call<RegisterExistsCustomerResultWrapper> userSignUpValidate(@Body RequestBody body);

    @POST("GarvorioUser/UserRegistration")
    Call<RegisterCustomerResultWrapper> userSignUpAPI(@Body RequestBody body);

    /**
     * This call decodes into the user detail wrapper of the mytransaction package. The similar
     * myAccount call, at UserDashboardDetails, decodes into a different wrapper.
     */
    @POST("GarvorioUser/UserDashboardByRequestForDetails")
    Call<UserDetailResultWrapper> getUserDetailFor(@Body RequestBody body);

    /**
     * Merchant sign-in sits under the GarvorioMall path and decodes into its own merchant wrapper,
     * apart from the customer login above.
     */
    @POST("GarvorioMall/MerchantAppLogin")
    Call<MerchantUserWrapper> merchantLoginAPI(@Body RequestBody body);

    @POST("GarvorioMall/MerchantSaleTransaction")
    Call<SaleWrapper> saleTransaction(@Body RequestBody body);

    @POST("GarvorioSearch/LoloCompleteSearch")
    Call<DashboardListResultWrapper> dashboardListResult(@Body RequestBody body);

    /**
     * The near-by search decodes into the eats listing BusinessListResponse rather than a search
     * wrapper, unlike the other search calls.
     */
    @POST("GarvorioSearch/LoloNearBySearch")
    Call<BusinessListResponse> dashboardNearByResult(@Body RequestBody body);

    @POST("GarvorioSearch/LoloWebsiteViewAll")
    Call<BusinessFilterSearchListResultWrapper> serachFilter(@Body RequestBody body);

    @POST("GarvorioBusiness/BusinessInfo")
    Call<BusinessDetailResultWrapper> businessDetailFrom(@Body RequestBody body);

    @POST("GarvorioBusiness/Reviews")
    Call<ReviewPostResultWrapper> review(@Body RequestBody body);

    /**
     * Scan-and-pay posts under the user path and decodes into the scan-pay wrapper.
     */
    @POST("GarvorioUser/SaleTransactionScanQRCode")
    Call<StarPrinterScanQRCodeResultWrapper> scanPay(@Body RequestBody body);

    @POST("GarvorioUser/UserDashboardDetails")
    Call<MyAccountResultWrapper> myAccount(@Body RequestBody body);

    @POST("GarvorioUser/UserDetailsUpdate")
    Call<UpdateCustomerResultWrapper> userUpdateDetailsAPI(@Body RequestBody body);

    @POST("GarvorioUser/GetNotificationLists")
    Call<NotificationListResultWrapper> getNotificationListsResult(@Body RequestBody body);

    /**
     * Reading and writing the notification lists share one response wrapper, so callers of either
     * method read the same fields.
     */
    @POST("GarvorioUser/SetNotificationLists")
    Call<NotificationListResultWrapper> setNotificationListsResult(@Body RequestBody body);

    @POST("GarvorioSearch/GetLocationWiseSearch")
    Call<BusinessSearchListResultWrapper> serach(@Body RequestBody body);

    @POST("GarvorioMall/MallRetailersList")
    Call<MallRetailersListResponse> getMallRetailersList(@Body RequestBody body);

    @POST("GarvorioMall/MallRetailersVoucherDetails")
    Call<MallRetailersVoucherDetailsResponse> getMallRetailersVoucherDetails(@Body RequestBody body);

    /**
     * The converter serializes the typed PaymentRequest. payByCard sends the same type to a URL
     * given at call time.
     */
    @POST("GarvorioMall/VoucherPurchaseOnlinePay")
    Call<VoucherPurchaseOnlinePayResponse> getOnlinePayMallVoucherPurchase(@Body PaymentRequest body);

    @POST("GarvorioEats/OrderNow")
    Call<OrderNowResultWrapper> orderNow(@Body RequestBody body);

    @POST("GarvorioEats/SaleTransactionLoLoDiscount")
    Call<SaleTransactionLoLoDiscountResultWrapper> saleTransactionLoLoDiscount(@Body RequestBody body);

    /**
     * Cash on delivery and onlinePayment take the same body type and decode into the same wrapper.
     * Only the path differs.
     */
    @POST("GarvorioEats/CashOnDelivery")
    Call<OnlinePaymentWrapper> cashOnDelivery(@Body PaymentIntegrationApi body);

    @POST("GarvorioEats/OnlinePayment")
    Call<OnlinePaymentWrapper> onlinePayment(@Body PaymentIntegrationApi body);

    /** Pays an order by card on the payment page that onlinePayment gave. */
    @POST
    Call<OnlinePaymentWrapper> payByCard(@Url String paymentPage, @Body PaymentRequest card);

    /**
     * getMyOrders, getOrderDetails and changeOrderStatus all post to GarvorioEats/MyOrders.
     * Retrofit decodes whatever comes back into each method's declared type, so a caller must use
     * the method whose request type matches the body it built.
     */
    @POST("GarvorioEats/MyOrders")
    Call<MyOrdersResponse> getMyOrders(@Body MyOrdersRequest body);

    @POST("GarvorioEats/MyOrders")
    Call<MyOrderSingleDetailsResponse> getOrderDetails(@Body MyOrdersSingleOrderDetailsRequest body);

    @POST("GarvorioEats/MyOrders")
    Call<MyOrdersChangeOrderStatusResponse> changeOrderStatus(@Body MyOrdersChangeOrderStatusRequest body);

    /**
     * Order list and order cancel send raw bodies, unlike the typed MyOrders calls above.
     */
    @POST("GarvorioEats/OrderList")
    Call<OrderListResultWrapper> getOrderListsResult(@Body RequestBody body);

    @POST("GarvorioEats/OrderCancel")
    Call<OrderCancelResultWrapper> setOrderCancelResult(@Body RequestBody body);
}
