/*
 * Declares the PSC endpoints as a Retrofit interface: each method POSTs a nano protobuf message as
 * the body to a URL supplied per call, and returns an RxJava Observable of the matching response
 * message. ApiClient creates the implementation, and its converter factory turns the MessageNano
 * body into bytes and the response back into the declared type.
 */
package com.dalrania.android.api;

import com.dalrania.android.nano.PSCProto;
import com.google.protobuf.nano.MessageNano;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * PSC server calls; each one sends a protobuf request body to the given URL.
 */
public interface PscService {

    @POST
    Observable<PSCProto.MainInfoResponse> mainInfo(@Url String url, @Body MessageNano mainInfoRequest);

    @POST
    Observable<PSCProto.LoginResponse> login(@Url String url, @Body MessageNano loginRequest);

    @POST
    Observable<PSCProto.LogoutResponse> logout(@Url String url, @Body MessageNano logoutRequest);

    @POST
    Observable<PSCProto.PurchaseResponse> purchase(@Url String url, @Body MessageNano purchaseRequest);

    @POST
    Observable<PSCProto.RenewResponse> renew(@Url String url, @Body MessageNano renewRequest);

    @POST
    Observable<PSCProto.ActionResponse> action(@Url String url, @Body MessageNano actionRequest);

    @POST
    Observable<PSCProto.ScreenshotResponse> screenshot(@Url String url, @Body MessageNano screenshotRequest);

    @POST
    Observable<PSCProto.AccessTokenResponse> accessToken(@Url String url, @Body MessageNano accessTokenRequest);

    @POST
    Observable<PSCProto.ListOneResponse> listOne(@Url String url, @Body MessageNano listOneRequest);

    @POST
    Observable<PSCProto.ListAllResponse> listAll(@Url String url, @Body MessageNano listAllRequest);

    @POST
    Observable<PSCProto.FeedbackResponse> feedback(@Url String url, @Body MessageNano feedbackRequest);

    @POST
    Observable<PSCProto.RefreshedTokenResponse> refreshedToken(@Url String url, @Body MessageNano refreshedTokenRequest);
}
