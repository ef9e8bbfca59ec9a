/*
 * Declares the delivery-address calls as RxJava Observables, each sent on subscription. Listing
 * decodes into OrderNowResponse, while adding and updating an address both decode into
 * DeliveryAddressResponse.
 */
package com.garreTra.manageaddress;

import com.garvorio.user.manageaddress.request.AddressListRequest;
import com.garvorio.user.manageaddress.request.NewAddressRequest;
import com.garvorio.user.manageaddress.request.UpdateAddressRequest;
import com.garvorio.user.manageaddress.response.DeliveryAddressResponse;
import com.garvorio.user.manageaddress.response.OrderNowResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ManageAddressApi {

    /**
     * The address list comes back as the manageaddress OrderNowResponse, not as a delivery-address
     * type.
     */
    @POST("GarvorioUser/DeliveryAddressList")
    Observable<OrderNowResponse> getDeliveryAddressList(@Body AddressListRequest request);

    @POST("GarvorioUser/AddDeliveryAddress")
    Observable<DeliveryAddressResponse> addNewAddress(@Body NewAddressRequest request);

    @POST("GarvorioUser/UpdateDeliveryAddress")
    Observable<DeliveryAddressResponse> updateAddress(@Body UpdateAddressRequest request);
}
