/*
 * Declares the Retrofit endpoints the app calls, each returning a Call that the caller runs with
 * execute or enqueue. The endpoints cover song generation and status, templates, photo search,
 * document conversion, text generation (plain, streamed and formatted) and chat. Each path is
 * relative, so it resolves against whatever base URL the Retrofit instance was built with.
 * Endpoints on different hosts therefore need separate Retrofit instances even though they share
 * one interface.
 */
package com.melneren.v2.retrofit

import com.v2.model.PexelsResponse
import com.v2.model.claude.ClaudeChatRequest
import com.v2.model.claude.ClaudeRespData
import com.v2.model.conversionApi.ConvertApiResponse
import com.v2.model.musicModel.SongRequest
import com.v2.model.musicModel.SongResponse
import com.v2.model.musicModel.SongResultResponse
import com.v2.model.musicModel.StatusRequest
import com.v2.model.openAIResFormat.RequestBodyModel
import com.v2.model.request.APIRequest
import com.v2.model.response.ApiResponse
import com.v2.model.stream.StreamReq
import com.v2.model.template.TemplateResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming

interface RestServices {

    /**
     * The key goes in the X-API-Key header, and the SongRequest body is serialized by the Retrofit
     * instance's converter.
     */
    @POST("api/generate.php")
    fun generateSong(
        @Header("X-API-Key") apiKey: String,
        @Body request: SongRequest
    ): Call<SongResponse>

    /**
     * The token is sent verbatim as the Authorization header, so the caller must add any scheme
     * prefix it needs. Kotlin callers may omit accept, which then defaults to JSON.
     */
    @GET("api/fetch_templates.php")
    fun fetchTemplates(@Header("Authorization") token:String, @Header("Accept") accept: String = "application/json"
    ): Call<TemplateResponse>

    @POST("api/status.php")
    fun checkStatus(
        @Header("X-API-Key") apiKey: String,
        @Body request: StatusRequest
    ): Call<SongResultResponse>


    /**
     * The caller's authToken is sent as-is in the Authorization header, and query and per_page are
     * appended to the URL.
     */
    @GET("v1/search")
    @Headers("Content-Type: application/json")
    fun searchPhotos(
        @Header("Authorization") authToken: String, // Authorization header
        @Query("query") query: String,              // Query parameter: query
        @Query("per_page") perPage: Int             // Query parameter: per_page
    ): Call<PexelsResponse>

    /**
     * Sent as multipart form data. The file part carries its own form name and filename, while
     * each RequestBody becomes a part named by its annotation. The secret travels in the URL
     * query, not in a header.
     */
    @Multipart
    @POST("convert/html/to/docx")
    fun convertHtmlToDocx(
        @Query("secret") secret: String,
        @Part file: MultipartBody.Part,
        @Part("Timeout") timeout: RequestBody,
        @Part("StoreFile") storeFile: RequestBody,
        @Part("FileName") fileName: RequestBody
    ):Call<ConvertApiResponse>

    /**
     * Same request shape as convertHtmlToDocx, plus an InlineImages part.
     */
    @Multipart
    @POST("convert/docx/to/html")
    fun convertDocxToHtml(
        @Query("secret") secret: String,
        @Part file: MultipartBody.Part,
        @Part("Timeout") timeout: RequestBody,
        @Part("StoreFile") storeFile: RequestBody,
        @Part("FileName") fileName: RequestBody,
        @Part("InlineImages") inlineImages: RequestBody

    ):Call<ConvertApiResponse>

    @Headers("Accept: application/json")
    @POST("open_ai/api.gen.text")
    fun generateResult(@Body apiRequest: APIRequest): Call<ApiResponse>


    @POST("api/text_gen.php")
    @Streaming
    fun getStreamingResponse(
        @Header("X-API-Key") apiKey: String,
        @Body request: StreamReq
    ): Call<ResponseBody>

    /**
     * Unlike its neighbours, this path has no slash between segments, so it resolves as one path
     * element under the base URL.
     */
    @POST("api.text.context")
    fun genResWithFormat(@Body requestBody: RequestBodyModel): Call<ApiResponse>

    @Headers("Accept: application/json")
    @POST("claude_ai/doc.analyze.live")
    fun sendChatClaude(
        @Body claudeChatRequest: ClaudeChatRequest
    ): Call<ClaudeRespData>


}
