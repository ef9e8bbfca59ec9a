/*
 * Exposes address management calls as RxJava streams: adding an address, listing delivery
 * addresses, and updating an address to set a default or remove one. All four use a single service
 * interface that the constructor creates. Each method passes its request on unchanged and applies
 * the same threading, with work on the I/O scheduler and results on the Android main thread.
 */
package com.garvorio.user.repository;

import com.garvorio.user.manageaddress.request.AddressListRequest;
import com.garvorio.user.manageaddress.request.NewAddressRequest;
import com.garvorio.user.manageaddress.request.UpdateAddressRequest;
import com.garvorio.user.manageaddress.response.DeliveryAddressResponse;
import com.garvorio.user.manageaddress.response.OrderNowResponse;
import com.garreTra.ApiClient;
import com.garreTra.manageaddress.ManageAddressApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserAddressRepository {
    ManageAddressApi manageAddressApi;
    public UserAddressRepository() {
        // Each repository calls create once when it is constructed, and every later call goes
        // through that instance.
        manageAddressApi = ApiClient.getApiClientNew().create(ManageAddressApi.class);
    }

    public Observable<DeliveryAddressResponse> saveAddressInServer(NewAddressRequest addressRequest) {
        return manageAddressApi.addNewAddress(addressRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<OrderNowResponse> getAddressList(AddressListRequest addressListRequest) {
        return manageAddressApi.getDeliveryAddressList(addressListRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This uses the same updateAddress call as removeAddress, so the change the server makes
     * depends on the fields set in the request.
     */
    public Observable<DeliveryAddressResponse> setDefaultAddress(UpdateAddressRequest updateAddressRequest) {
        return manageAddressApi.updateAddress(updateAddressRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DeliveryAddressResponse> removeAddress(UpdateAddressRequest updateAddressRequest) {
        return manageAddressApi.updateAddress(updateAddressRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
