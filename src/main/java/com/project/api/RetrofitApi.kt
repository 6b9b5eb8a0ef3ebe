/*
 * Implements the Api interface over HTTP with Retrofit and OkHttp. The constructor builds one
 * OkHttpClient, puts Retrofit on top of it and creates a RetrofitService proxy. Each method that
 * takes handlers passes its arguments to a matching RetrofitService call and enqueues that call
 * with a RetrofitCallback built from the request id and both handlers. The client adds an Accept
 * header and an Authorization header, read from UserPreferences, to each request. It hands 401
 * challenges to AccessTokenAuthenticator, which uses the RetrofitRefreshToken provider held here.
 * Enqueued calls return at once and report later through the handlers; only the parameterless
 * refreshToken returns its Call without starting it.
 */
package com.project.api

import com.base.api.Api
import com.base.api.errors.BaseError
import com.project.api.authentication.AccessTokenAuthenticator
import com.project.api.authentication.AccessTokenProvider
import com.project.api.authentication.RetrofitRefreshToken
import com.project.chat.`object`.UserScore
import com.project.model.ArenaTimeSlot
import com.project.model.ExamRecord
import com.project.model.GrammarRecord
import com.project.model.LessonStub
import com.project.model.LessonTimeRecord
import com.project.model.TimeRange
import com.project.model.VocabularyRecord
import com.project.model.VocabularyResult
import com.project.model.category.CategoryResults
import com.project.models.ItemComment
import com.project.models.ItemGrammar148151
import com.project.models.ItemGrammar456
import com.project.models.ItemGrammarTrueFalse
import com.project.models.ItemHomeStatistic
import com.project.models.ItemVocabulary3ByLesson
import com.project.models.QuickRoomArena
import com.project.models.ResponseSumGrammar
import com.project.statistic.developmentprogress.ProgressByCategory
import com.project.ui.comment.CommentItem
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.arena.home.view.createroom.model.ItemIdRoom
import com.project.ui.screens.arena.home.view.createroom.model.ItemInfoCreateRoom
import com.project.ui.screens.arena.home.view.createroom.model.ItemUnitByGrade
import com.project.ui.screens.arena.home.view.goinroom.model.ArenaRoomInfo
import com.project.ui.screens.authen.login.model.LoginRequest
import com.project.ui.screens.authen.login.model.LoginResponse
import com.project.ui.screens.authen.otp.util.OtpUtils
import com.project.ui.screens.authen.region.model.Region
import com.project.ui.screens.authen.school.model.School
import com.project.ui.screens.authen.signup.model.BaseJsonModel
import com.project.ui.screens.authen.signup.model.SignUpResponse
import com.project.ui.screens.authen.token.AuthToken
import com.project.ui.screens.authen.userinfosignup.model.UploadAvatarResponse
import com.project.ui.screens.authen.userinfosignup.model.UserInfoRequest
import com.project.ui.screens.authen.userinfosignup.model.UserInfoResponse
import com.project.ui.screens.challenge.view.game.model.ItemGrammar132
import com.project.ui.screens.challenge.view.ranking.model.RankingItem
import com.project.ui.screens.courses.list.model.Bought
import com.project.ui.screens.exam.examscreen.view.Model.Exam
import com.project.ui.screens.exam.examscreen.view.Model.ExamScore
import com.project.ui.screens.exam.home.view.exampage.model.ExamGroup
import com.project.ui.screens.exam.home.view.exampage.model.ExamType
import com.project.ui.screens.exam.home.view.exampage.model.ItemExam
import com.project.ui.screens.exam.home.view.grammar.sum.model.ItemGrammarSum
import com.project.ui.screens.exam.home.view.grammar.sum.model.ItemGrammarTypeByCategories
import com.project.ui.screens.exam.home.view.prep.model.ExamGroupItem
import com.project.ui.screens.exam.home.view.prep.model.ItemExamLevel
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion135162
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion140147
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion163174
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion4042
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion4348
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion7383
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion8499
import com.project.ui.screens.exam.home.view.prep.model.PrepExamType
import com.project.ui.screens.exam.preprep.model.PrepLesson
import com.project.ui.screens.forgotpassword.request.ChangePasswordRequest
import com.project.ui.screens.forgotpassword.request.ResetPasswordRequest
import com.project.ui.screens.home.interactor.GetUserInfoResponse
import com.project.ui.screens.home.model.Feedback
import com.project.ui.screens.home.model.GradeResponse
import com.project.ui.screens.mission.model.ItemDailyTask
import com.project.ui.screens.nav_bottom.pay.model.ItemOrder
import com.project.ui.screens.notification.view.getfriend.model.ItemNotifyAddFriend
import com.project.ui.screens.profile.comments.model.CommentThread
import com.project.ui.screens.profile.editprofile.model.UpdateProfileRequest
import com.project.ui.screens.profile.editprofile.model.UpdateProfileResponse
import com.project.ui.screens.profile.friends.model.FriendListResponse
import com.project.ui.screens.profile.friends.model.FriendPage
import com.project.ui.screens.profile.friends.model.ItemFriend
import com.project.ui.screens.profile.learningprocess.model.GrammarItem
import com.project.ui.screens.profile.learningprocess.model.UnitItem
import com.project.ui.screens.profile.model_result.DailyTimeLog
import com.project.ui.screens.profile.model_result.PlaceholderModel
import com.project.ui.screens.profile.model_result.Profile03Response
import com.project.ui.screens.profile.model_result.ProfileStats
import com.project.ui.screens.profile.model_result.Tdpt_dt06Response
import com.project.ui.screens.profile.model_result.Tdptnp06Response
import com.project.ui.screens.profile.model_result.Tdpttv06Response
import com.project.ui.screens.study.detail_lesson.model.ItemLesson
import com.project.ui.screens.study.home.model.ItemUnit
import com.project.ui.screens.study.home.view.gamepractice.model.FriendMarkItem
import com.project.ui.screens.study.home.view.grammar.model.GrammarUnit

import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.util.concurrent.TimeUnit

/**
 * Holds just the two fields below, and both are fixed during construction. After that, each
 * request gets its own Retrofit Call and its own RetrofitCallback, so one call's outcome is never
 * routed through another call's handlers.
 */
class RetrofitApi : Api {
    /**
     * Declared above the init block, and that placement matters: Kotlin runs property initializers
     * and init blocks in source order. This provider therefore already exists when init passes it
     * to AccessTokenAuthenticator; moving it below init would hand over a field that is not yet
     * assigned.
     */
    private val accessTokenProvider: AccessTokenProvider = RetrofitRefreshToken()

    /**
     * Has no initializer and is assigned exactly once, as the last step of init. Every network
     * request made by this class goes through this proxy.
     */
    private val retrofitService: RetrofitService

    /**
     * Builds the HTTP stack in a fixed order: the client first, then Retrofit on that client, then
     * the service proxy, because each step needs the result of the one before.
     */
    init {
        // Connect, read and write timeouts are each 60 seconds. A socket that stalls longer fails
        // the call, and Retrofit reports that as a failure to the enqueued callback instead of
        // throwing here. Application interceptors run in the order they are added, so the logging
        // interceptor sees each request before the header interceptor below changes it.
        val client = OkHttpClient().newBuilder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(httpLoggingInterceptor())
            // Adds the JSON accept header and the stored access token to every request
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                // header() replaces any earlier value with the same name, so this Accept value
                // overrides one set by a RetrofitService annotation.
                request.header("Accept", "application/json;charset=utf-8")
                // Login state and token are read from UserPreferences on every request rather than
                // stored in the client. A new or refreshed token therefore applies to the next
                // request without rebuilding the client. If no login model exists, the
                // Authorization header is still set, but without the stored token.
                if (UserPreferences.getInstance().toLoginModel() != null) {
                    // The stored token is sent exactly as stored. No scheme prefix is added here,
                    // and this value also replaces any Authorization header set by a service
                    // annotation.
                    request.header(
                        "Authorization",
                        UserPreferences.getInstance().token
                    )
                } else request.header("Authorization", "")
                // Sends the rebuilt request down the chain. OkHttp runs authenticator retries
                // below the application interceptors, so a request returned by
                // AccessTokenAuthenticator after a 401 does not pass through this block again.
                // That request has to carry its own Authorization header.
                chain.proceed(request.build())
            }
            .authenticator(AccessTokenAuthenticator(accessTokenProvider))
            .build()

        // The server URL comes from the ups.server.url system property, with a built-in fallback.
        // It is read only once, here, so later changes to the property do not affect this
        // instance. trimEnd followed by one slash leaves exactly one trailing slash, which
        // Retrofit requires of a base URL. For example, "<server>/v1//" becomes "<server>/v1/",
        // and "<server>" becomes "<server>/". Gson converts request and response bodies.
        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("ups.server.url", "https://203.0.113.10:8080").trimEnd('/') + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()

        // Retrofit builds a dynamic proxy for the interface. It checks each service method's
        // annotations when that method is first invoked, so a malformed declaration fails at its
        // first use rather than during construction.
        retrofitService = retrofit.create(RetrofitService::class.java)
    }

    /**
     * Returns a new logging interceptor on each call; init calls it once.
     */
    private fun httpLoggingInterceptor(): Interceptor {
        val logger = HttpLoggingInterceptor()
        // At level NONE nothing is logged. Raising the level turns logging on. Because this
        // interceptor is added before the header interceptor, the logged requests would not show
        // the Accept and Authorization headers added there.
        logger.level = HttpLoggingInterceptor.Level.NONE
        return logger
    }

    /**
     * Enqueues the parameterless callApi request and delivers the result to apiSuccess typed only
     * as Any, so the receiver has to know the concrete type itself.
     */
    override fun callApi(
        requestId: String,
        params: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, Any) -> Unit,
    ) {
        retrofitService.callApi().enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends the BaseJsonModel unchanged, with no field checked here. The SignUpResponse comes back
     * wrapped in UPSResponse through the handler passed in.
     */
    override fun signUp(
        requestId: String,
        signUpRequest: BaseJsonModel,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<SignUpResponse>) -> Unit,
    ) {
        retrofitService
            .signUp(signUpRequest)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }


    /**
     * Passes the OtpUtils value unchanged to registerVerifyCode. Success is typed
     * UPSResponse<Any>, so this layer reads no typed payload from the verification result.
     */
    override fun registerVerifyCode(
        requestId: String,
        registerVerifyCodeRequest: OtpUtils,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit,
    ) {
        retrofitService
            .registerVerifyCode(registerVerifyCodeRequest)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }



    /**
     * Takes no input besides the id and the handlers. The regions arrive as an ArrayList<Region>
     * inside UPSResponse.
     */
    override fun getRegion(
        requestId: String, apiError: (String,
        BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<Region>>
        ) -> Unit,
    ) {
        retrofitService
            .getRegion()
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }


    /**
     * Forwards region and searchKey in that order. Both are Strings, so swapping them at either
     * end would still compile and send the wrong values; neither is trimmed or checked here.
     */
    override fun getSchool(
        requestId: String,
        region: String,
        searchKey: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<School>>) -> Unit,
    ) {
        retrofitService
            .getSchool(region,searchKey)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends a MultipartBody.Part that the caller has already built, including its part headers and
     * body. This method only enqueues the upload and receives UploadAvatarResponse.
     */
    override fun uploadImage(
        requestId: String,
        file: MultipartBody.Part,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<UploadAvatarResponse>) -> Unit,
    ) {
        retrofitService
            .upload(file)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }




    /**
     * Sends only the phone number string, unchanged. The success payload is a plain String inside
     * UPSResponse.
     */
    override fun forgotPassword(
        requestId: String,
        phoneNumber: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<String>) -> Unit
    ) {
        retrofitService
            .forgotPassword(phoneNumber)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends the ChangePasswordRequest unchanged. Like every call here, it carries the stored
     * Authorization header whenever UserPreferences holds a login model.
     */
    override fun updatePassword(
        requestId: String, data: ChangePasswordRequest, apiError: (String,
            BaseError
        ) -> Unit, apiSuccess: (String, UPSResponse<Any>) -> Unit
    ) {
        retrofitService
            .updatePassword(data)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * The Api name registerNewPassword maps to RetrofitService.requestNewPassword. The
     * ResetPasswordRequest is passed through without changes, and success carries no typed
     * payload.
     */
    override fun registerNewPassword(
        requestId: String,
        newPasswordRequest: ResetPasswordRequest,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit,
    ) {
        retrofitService
            .requestNewPassword(newPasswordRequest)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }


    /**
     * Sends the UserInfoRequest and returns a UserInfoResponse wrapped in UPSResponse to the
     * success handler.
     */
    override fun registerUserInfo(
        requestId: String,
        userInfoRequest: UserInfoRequest,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<UserInfoResponse>) -> Unit,
    ) {
        retrofitService
            .registerUserInfo(userInfoRequest)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Goes through the same client as every other call. If UserPreferences already holds a login
     * model when this runs, the previously stored token is attached to the login request as well.
     */
    override fun login(
        requestId: String,
        loginRequest: LoginRequest, apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<LoginResponse>) -> Unit,
    ) {
        retrofitService
            .login(loginRequest)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }


    /**
     * Sends the UpdateProfileRequest unchanged. The UpdateProfileResponse reaches apiSuccess
     * together with the request id.
     */
    override fun updateProfile(
        requestId: String,
        updateProfileRequest: UpdateProfileRequest,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<UpdateProfileResponse>) -> Unit,
    ) {
        retrofitService
            .updateProfile(updateProfileRequest)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Forwards userId unchanged, with no check for blank ids, and returns a GetUserInfoResponse.
     */
    override fun getUserInfo(
        requestId: String,
        userId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<GetUserInfoResponse>) -> Unit,
    ) {
        retrofitService
            .getUserInfo(userId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends no parameter besides the headers added by the client interceptor, and returns the unit
     * list as ItemUnit entries.
     */
    override fun getListUnit(
        requestId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemUnit>>) -> Unit,
    ) {
        retrofitService
            .getListUnit()
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * The argument order differs here. The Api signature takes type before id, but the service
     * call receives id first and type second. One is an Int and the other a String, so a mismatch
     * between the two orders shows up as a compile error.
     */
    override fun getLessonByUnitId(
        requestId: String,
        type: Int,
        id: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<GrammarUnit>>) -> Unit,
    ) {
        retrofitService
            .getLessonsByUnitId(id, type)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Loads lesson detail for lessonId. The result is a list of ItemLesson, the same element type
     * that getVocabulary returns for a unit.
     */
    override fun getLessonDetailLesson(
        requestId: String,
        lessonId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemLesson>>) -> Unit,
    ) {
        retrofitService
            .getLessonDetail(lessonId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Requests true/false grammar items for a unit. getGrammarTrueFalse below calls a different
     * service method with the same argument and result types.
     */
    override fun getGrammarTrueFalseByUnitId(
        requestId: String,
        unitId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemGrammarTrueFalse>>) -> Unit
    ) {
        retrofitService
            .getGrammarTrueFalseByUnitId(unitId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }


    /**
     * Returns ItemGrammar132 items for a unit id. getGrammar132ByCategories returns the same type,
     * keyed by an Int category instead.
     */
    override fun getGrammarGameByUnitId(
        requestId: String,
        unitId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemGrammar132>>) -> Unit,
    ) {
        retrofitService
            .getGrammarGameByUnitId(unitId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Uses the service's getVocabularyByUnit and returns ItemLesson entries, the same type as
     * getLessonDetailLesson.
     */
    override fun getVocabulary(
        requestId: String,
        unitId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemLesson>>) -> Unit
    ) {
        retrofitService.getVocabularyByUnit(unitId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Takes no parameters and returns the exam types as ItemExam entries.
     */
    override fun getExamType(
        requestId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemExam>>) -> Unit
    ) {
        retrofitService
            .getExamType()
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Takes an exam type id and returns ExamType entries. getExamLevelUp returns the same element
     * type without any id.
     */
    override fun getExamTypeId(
        requestId: String,
        idTypeExam: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ExamType>>) -> Unit
    ) {
        retrofitService.getExamTypeId(idTypeExam)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Returns a single Exam for idExam, not a list, unlike getQuestionByExamUpLevel and
     * getExamQuestionByExam.
     */
    override fun getExamQuestionId(
        requestId: String,
        idExam: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Exam>) -> Unit
    ) {
        retrofitService.getExamQuestion(idExam)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Forwards lessonId and type, in the same order, to the service's getGrammar4. The
     * ItemGrammar456 result type is shared with the 4, 5 and 6 grammar calls by category and by
     * unit.
     */
    override fun getGrammar456(
        requestId: String,
        lessonId: String,
        type: Int,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemGrammar456>>) -> Unit,
    ) {
        retrofitService.getGrammar4(lessonId, type)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Calls a separate service method from getGrammarTrueFalseByUnitId, although both take a unit
     * id and return ItemGrammarTrueFalse lists.
     */
    override fun getGrammarTrueFalse(
        requestId: String,
        unitId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemGrammarTrueFalse>>) -> Unit,
    ) {
        retrofitService.getGrammarTrueFalse(unitId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Lesson-level vocabulary. getVocabulary3ByUnit returns the same ItemVocabulary3ByLesson type
     * for a whole unit.
     */
    override fun getVocabulary3ByLesson(
        requestId: String,
        lessonId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemVocabulary3ByLesson>>) -> Unit
    ) {
        retrofitService.getVocabulary3ByLesson(lessonId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Delegates to getGrammar148151 with lessonId first and type second. getGrammar148151B does
     * the equivalent for a unit with its own type argument.
     */
    override fun getGrammar148(
        requestId: String,
        lessonId: String,
        type: Int,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemGrammar148151>>) -> Unit,
    ) {

        retrofitService.getGrammar148151(lessonId, type)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))

    }

    /**
     * Takes no parameters and returns the PrepExamType list.
     */
    override fun getPrepExam(
        requestId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<PrepExamType>>) -> Unit,
    ) {
        retrofitService.getPrepType()
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Takes a prep exam type id and returns the PrepLesson entries for it.
     */
    override fun getPrepExamType(
        requestId: String,
        prepExamTypeId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<PrepLesson>>) -> Unit,
    ) {
        retrofitService.getPrepExamType(prepExamTypeId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Takes no parameters and returns ExamType entries, the same element type as getExamTypeId.
     */
    override fun getExamLevelUp(
        requestId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ExamType>>) -> Unit,
    ) {
        retrofitService.getExamLevelUp()
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Returns a list of Exam for examId, in contrast to getExamQuestionId, which returns a single
     * Exam.
     */
    override fun getQuestionByExamUpLevel(
        requestId: String,
        examId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<Exam>>) -> Unit,
    ) {
        retrofitService.getQuestionByExamUpLevel(examId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Takes no parameters and returns the ItemExamLevel list.
     */
    override fun getExamLevel(
        requestId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemExamLevel>>) -> Unit,
    ) {
        retrofitService.getExamLevel()
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Forwards examlevelId and then examTypeId. Both are Strings, so swapping them at either end
     * would compile and send each value in the other's place.
     */
    override fun getExamGroup(
        requestId: String,
        examlevelId: String,
        examTypeId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ExamGroupItem>>) -> Unit,
    ) {
        retrofitService.getExamGroup(examlevelId, examTypeId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Takes an exam group id and returns ExamGroup entries.
     */
    override fun getExamByGroup(
        requestId: String,
        examGroupId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ExamGroup>>) -> Unit,
    ) {
        retrofitService.getExamByGroup(examGroupId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Returns Exam entries for examId, with the same result type as getQuestionByExamUpLevel but
     * through a different service method.
     */
    override fun getExamQuestionByExam(
        requestId: String,
        examId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<Exam>>) -> Unit,
    ) {
        retrofitService.getExamQuestionByExam(examId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Each getPrepQuestion method forwards prepLessonId and then type unchanged. They differ only
     * in which service method they call and in the element type they return.
     */
    override fun getPrepQuestion40_42(
        requestId: String,
        prepLessonId: String,
        type: Int,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemPrepQuestion4042>>) -> Unit,
    ) {
        retrofitService.getPrepQuestion40_42(prepLessonId, type)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Same pattern as above, returning ItemPrepQuestion4348 entries.
     */
    override fun getPrepQuestion43_48(
        requestId: String,
        prepLessonId: String,
        type: Int,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemPrepQuestion4348>>) -> Unit,
    ) {
        retrofitService.getPrepQuestion43_48(prepLessonId, type)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Calls the service method named for range 73 to 83 and returns ItemPrepQuestion7383, so the
     * element type follows the service method rather than this method's own name.
     */
    override fun getPrepQuestion73_78(
        requestId: String,
        prepLessonId: String,
        type: Int,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemPrepQuestion7383>>) -> Unit,
    ) {
        retrofitService.getPrepQuestion73_83(prepLessonId, type)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Same pattern, returning ItemPrepQuestion8499 entries.
     */
    override fun getPrepQuestion84_99(
        requestId: String,
        prepLessonId: String,
        type: Int,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemPrepQuestion8499>>) -> Unit,
    ) {
        retrofitService.getPrepQuestion84_99(prepLessonId, type)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Same pattern, returning ItemPrepQuestion135162 entries.
     */
    override fun getPrepQuestion135_162(
        requestId: String,
        prepLessonId: String,
        type: Int,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemPrepQuestion135162>>) -> Unit,
    ) {
        retrofitService.getPrepQuestion135_162(prepLessonId, type)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Same pattern, returning ItemPrepQuestion140147 entries.
     */
    override fun getPrepQuestion140_147(
        requestId: String,
        prepLessonId: String,
        type: Int,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemPrepQuestion140147>>) -> Unit,
    ) {
        retrofitService.getPrepQuestion140_147(prepLessonId, type)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Same pattern, returning ItemPrepQuestion163174 entries.
     */
    override fun getPrepQuestion163_174(
        requestId: String,
        prepLessonId: String,
        type: Int,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemPrepQuestion163174>>) -> Unit,
    ) {
        retrofitService.getPrepQuestion163_174(prepLessonId, type)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends an ExamScore to submitTestLevel. submitExamScore below sends the same type to
     * submitExam, so the caller's choice of method picks the service method.
     */
    override fun submitTestLevel(
        requestId: String,
        item: ExamScore,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit,
    ) {
        retrofitService.submitTestLevel(item)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends the ExamScore unchanged. Success carries no typed payload.
     */
    override fun submitExamScore(
        requestId: String,
        item: ExamScore,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit,
    ) {
        retrofitService.submitExam(item)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Takes no parameters and returns grammar categories as ItemGrammarSum entries.
     */
    override fun getGrammarCategories(
        requestId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemGrammarSum>>) -> Unit,
    ) {
        retrofitService.getGrammarCategories()
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * categoryId is an Int in this and the following ByCategories calls, unlike the String ids
     * that the unit and lesson calls use.
     */
    override fun getGrammarTypeByCategories(
        requestId: String,
        categoryId: Int,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemGrammarTypeByCategories>>) -> Unit,
    ) {
        retrofitService.getGrammarTypeByCategories(categoryId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Returns ItemGrammar456 entries for a category through getGrammar4ByCategories.
     */
    override fun getGrammar4ByCategories(
        requestId: String,
        categoryId: Int,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemGrammar456>>) -> Unit,
    ) {
        retrofitService.getGrammar4ByCategories(categoryId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Same argument and result types as the call above, through getGrammar5ByCategories.
     */
    override fun getGrammar5ByCategories(
        requestId: String,
        categoryId: Int,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemGrammar456>>) -> Unit,
    ) {
        retrofitService.getGrammar5ByCategories(categoryId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Same argument and result types again, through getGrammar6ByCategories.
     */
    override fun getGrammar6ByCategories(
        requestId: String,
        categoryId: Int,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemGrammar456>>) -> Unit,
    ) {
        retrofitService.getGrammar6ByCategories(categoryId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Returns ItemGrammar132 entries for a category.
     */
    override fun getGrammar132ByCategories(
        requestId: String,
        categoryId: Int,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemGrammar132>>) -> Unit,
    ) {
        retrofitService.getGrammar132ByCategories(categoryId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Returns true/false grammar items for a category.
     */
    override fun getGrammarTrueFalseByCategories(
        requestId: String,
        categoryId: Int,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemGrammarTrueFalse>>) -> Unit,
    ) {
        retrofitService.getGrammarTrueFalseByCategories(categoryId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))

    }

    /**
     * Returns ItemGrammar148151 entries for a category. Unlike getGrammar148 and
     * getGrammar148151B, it takes no type argument.
     */
    override fun getGrammar148151ByCategories(
        requestId: String,
        categoryId: Int,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemGrammar148151>>) -> Unit,
    ) {

        retrofitService.getGrammar148151ByCategories(categoryId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))

    }

    /**
     * Unit-level version of getGrammar4ByCategories. It takes a String unit id and returns
     * ItemGrammar456 entries.
     */
    override fun getGrammar4ByUnit(
        requestId: String,
        unitId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemGrammar456>>) -> Unit,
    ) {
        retrofitService.getGrammar4ByUnit(unitId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))


    }

    /**
     * Same argument and result types as the call above, through getGrammar5ByUnit.
     */
    override fun getGrammar5ByUnit(
        requestId: String,
        unitId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemGrammar456>>) -> Unit,
    ) {
        retrofitService.getGrammar5ByUnit(unitId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Same argument and result types again, through getGrammar6ByUnit.
     */
    override fun getGrammar6ByUnit(
        requestId: String,
        unitId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemGrammar456>>) -> Unit,
    ) {
        retrofitService.getGrammar6ByUnit(unitId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Forwards unitId and then grammarType, in the same order as its own parameters.
     */
    override fun getGrammar148151B(
        requestId: String,
        unitId: String,
        grammarType: Int,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemGrammar148151>>) -> Unit,
    ) {
        retrofitService.getGrammar148151B(unitId, grammarType)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Returns ItemVocabulary3ByLesson entries for a whole unit.
     */
    override fun getVocabulary3ByUnit(
        requestId: String,
        unitId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemVocabulary3ByLesson>>) -> Unit,
    ) {
        retrofitService.getVocabulary3ByUnit(unitId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))

    }

    /**
     * grade is an Int and is forwarded unchanged; its range is not checked here. The result is an
     * ItemUnitByGrade list.
     */
    override fun getUnitByGrade(
        requestId: String,
        grade: Int,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemUnitByGrade>>) -> Unit,
    ) {

        retrofitService.getUnitByGrade(grade)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))


    }


    /**
     * Sends the ItemInfoCreateRoom unchanged and receives an ItemIdRoom for the new room.
     */
    override fun createRoomArena(
        requestId: String,
        dataPost: ItemInfoCreateRoom,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ItemIdRoom>) -> Unit,
    ) {

        retrofitService.createRoomArena(dataPost)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Takes no parameters and returns a QuickRoomArena, the same type that playWithAi returns.
     */
    override fun findQuickRoom(
        requestId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<QuickRoomArena>) -> Unit,
    ) {
        retrofitService.findQuickRoom().enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Takes no parameters and returns a list of ArenaRoomInfo.
     */
    override fun getRoomReady(
        requestId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ArenaRoomInfo>>) -> Unit,
    ) {
        retrofitService.getRoomReady().enqueue(RetrofitCallback(requestId, apiError, apiSuccess))

    }

    /**
     * Joins by room id and returns one ArenaRoomInfo, the same type as joinRoomWithCode.
     */
    override fun joinRoom(
        requestId: String,
        roomId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArenaRoomInfo>) -> Unit,
    ) {
        retrofitService.joinRoom(roomId).enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends only the room id. Success carries no typed payload.
     */
    override fun readyArena(
        requestId: String,
        roomId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit,
    ) {
        retrofitService.readyArena(roomId).enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends only the room id. Success carries no typed payload.
     */
    override fun arenaCancel(
        requestId: String,
        roomId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit,
    ) {
        retrofitService.arenaCancel(roomId).enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Forwards roomId and then userId. Both are Strings, so reversing them would compile and
     * target the wrong values.
     */
    override fun kickUser(
        requestId: String,
        roomId: String,
        userId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit,
    ) {
        retrofitService.kickUser(roomId, userId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))

    }

    /**
     * Forwards page and pageSize unchanged. Neither is checked for zero or negative values here.
     */
    override fun mission(
        requestId: String,
        page: Int,
        pageSize: Int,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemDailyTask>>) -> Unit,
    ) {
        retrofitService.getMission(page, pageSize)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Asynchronous refresh that follows the same enqueue path as the other calls. It therefore
     * also carries the Authorization header built from UserPreferences.
     */
    override fun refreshToken(
        requestId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<AuthToken>) -> Unit,
    ) {
        retrofitService.refreshToken().enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Returns the Call without starting it, so the caller decides whether to run it with execute
     * or enqueue. A Retrofit Call can be run only once; a second run needs clone().
     */
    override fun refreshToken(): Call<UPSResponse<AuthToken>> {
        return retrofitService.refreshToken()
    }

    /**
     * Takes no parameters and returns a QuickRoomArena, like findQuickRoom.
     */
    override fun playWithAi(
        requestId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<QuickRoomArena>) -> Unit,
    ) {
        retrofitService.playWithAi().enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Returns the UserScore list for a room id.
     */
    override fun getSummaryResult(
        requestId: String,
        roomId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<UserScore>>) -> Unit,
    ) {
        retrofitService.getSummaryResult(roomId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Joins by a code string instead of a room id and returns ArenaRoomInfo, like joinRoom.
     */
    override fun joinRoomWithCode(
        requestId: String,
        codeName: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArenaRoomInfo>) -> Unit,
    ) {
        retrofitService.joinRoomWithCode(codeName)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends the CommentItem unchanged. Success carries no typed payload.
     */
    override fun addComment(
        requestId: String,
        item: CommentItem,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit,
    ) {
        retrofitService.addComment(item)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Fetches ItemComment entries keyed by wordId.
     */
    override fun getComment(
        requestId: String,
        wordId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemComment>>) -> Unit,
    ) {
        retrofitService.getComment(wordId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends only the target user id. addFriend below uses a different service method with the same
     * argument.
     */
    override fun makeFriendRequest(
        requestId: String,
        userId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit,
    ) {
        retrofitService.makeFriendRequest(userId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends only the user id. Success carries no typed payload.
     */
    override fun deleteFriend(
        requestId: String,
        userId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit,
    ) {
        retrofitService.deleteFriend(userId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Takes no parameters and returns pending friend requests as ItemNotifyAddFriend entries.
     */
    override fun getListMakeFriendRequest(
        requestId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemNotifyAddFriend>>) -> Unit,
    ) {
        retrofitService.getListMakeFriendRequest()
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Forwards page, pageSize and keySearch in that order. The result is a single FriendPage
     * object, not a list.
     */
    override fun getListFriend(
        requestId: String,
        page: Int,
        pageSize: Int,
        keySearch: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<FriendPage>) -> Unit,
    ) {
        retrofitService.getListFriend(page, pageSize, keySearch)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Takes the same three arguments as getListFriend but returns a FriendListResponse.
     */
    override fun getSuggestFriend(
        requestId: String,
        page: Int,
        pageSize: Int,
        keySearch: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<FriendListResponse>) -> Unit,
    ) {
        retrofitService.getSuggestFriend(page, pageSize, keySearch)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Each statistic method sends one record and receives UPSResponse<Any>. This one maps
     * statisticStudy to the service's statisticTimeStudy.
     */
    override fun statisticStudy(
        requestId: String,
        request: LessonTimeRecord,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit,
    ) {
        retrofitService.statisticTimeStudy(request)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends the VocabularyResult unchanged.
     */
    override fun statisticVocabulary(
        requestId: String,
        request: VocabularyResult,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit,
    ) {
        retrofitService.statisticVocabulary(request)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Maps statisticPronunce to the service's statisticPronunciation, sending a VocabularyRecord.
     */
    override fun statisticPronunce(
        requestId: String,
        request: VocabularyRecord,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit,
    ) {
        retrofitService.statisticPronunciation(request)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends the GrammarRecord unchanged.
     */
    override fun statisticGrammar(
        requestId: String,
        request: GrammarRecord,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit,
    ) {
        retrofitService.statisticGrammar(request)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends a LessonStub unchanged.
     */
    override fun statisticExamType(
        requestId: String,
        request: LessonStub,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit,
    ) {
        retrofitService.statisticExamType(request)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Maps statisticTimeArena to the service's statisticArenaTime, sending an ArenaTimeSlot.
     */
    override fun statisticTimeArena(
        requestId: String,
        request: ArenaTimeSlot,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit,
    ) {
        retrofitService.statisticArenaTime(request)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends the ExamRecord unchanged.
     */
    override fun statisticTimeExam(
        requestId: String,
        request: ExamRecord,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit,
    ) {
        retrofitService.statisticTimeExam(request)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends a TimeRange to statisticTimeUseApp. postTimeUseApp below sends the same type to a
     * different service method.
     */
    override fun statisticTimeUseApp(
        requestId: String,
        request: TimeRange,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit,
    ) {
        retrofitService.statisticTimeUseApp(request)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * userId may be null and is forwarded as it is. This call passes userId before time, while the
     * vocabulary, grammar and pronunciation calls below pass time first. Because the types differ,
     * a wrong order would not compile.
     */
    override fun getTimeStudyByDay(
        requestId: String,
        userId: String?,
        time: Long,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Profile03Response>) -> Unit,
    ) {
        retrofitService.getTimeStudyByDay(userId, time)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Passes time before userId, the reverse of this method's own parameter order.
     */
    override fun getVocabularyByDay(
        requestId: String,
        userId: String?,
        time: Long,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Tdpttv06Response>) -> Unit,
    ) {
        retrofitService.getVocabularyByDay(time, userId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Passes time before userId and returns a Tdptnp06Response.
     */
    override fun getGrammarByDay(
        requestId: String,
        userId: String?,
        time: Long,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Tdptnp06Response>) -> Unit,
    ) {
        retrofitService.getGrammarByDay(time, userId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Passes time before userId. It returns a Tdpttv06Response, the same type as
     * getVocabularyByDay.
     */
    override fun getPronunciationByDay(
        requestId: String,
        userId: String?,
        time: Long,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Tdpttv06Response>) -> Unit,
    ) {
        retrofitService.getPronunciationByDay(time, userId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Passes userId before time, like getTimeStudyByDay, and returns a Tdpt_dt06Response.
     */
    override fun getExamTypeByDay(
        requestId: String,
        userId: String?,
        time: Long,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Tdpt_dt06Response>) -> Unit,
    ) {
        retrofitService.getExamTypeByDay(userId, time)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * A null userId is passed through unchanged. The result is a ProfileStats.
     */
    override fun getSummary(
        requestId: String,
        userId: String?,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ProfileStats>) -> Unit
    ) {
        retrofitService.getSummary(userId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Forwards userId, startTime and endTime in that order. The two times are both Long values, so
     * swapping them would compile silently, and no check that startTime is at most endTime is made
     * here.
     */
    override fun getSummaryTime(
        requestId: String,
        userId: String?,
        startTime: Long,
        endTime: Long,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<DailyTimeLog>) -> Unit
    ) {
        retrofitService.getSummaryTime(userId, startTime, endTime)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends the TimeRange to postTimeUseApp. It has the same argument and result types as
     * statisticTimeUseApp but goes to a different service method.
     */
    override fun postTimeUseApp(
        requestId: String,
        timeRange: TimeRange,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit
    ) {
        retrofitService.postTimeUseApp(timeRange)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Uses the service's makeFriend overload that takes a user id. listFriend below calls the
     * overload with no argument.
     */
    override fun addFriend(
        requestId: String,
        userId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit
    ) {
        retrofitService.makeFriend(userId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Forwards userId and the accept flag to makeFriendResponse. The same method handles both
     * accepting and declining.
     */
    override fun acceptFriend(
        requestId: String,
        userId: String,
        accept: Boolean,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit
    ) {
        retrofitService.makeFriendResponse(userId, accept)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))

    }

    /**
     * Calls the parameterless makeFriend overload, which returns the friend list as ItemFriend
     * entries.
     */
    override fun listFriend(
        requestId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemFriend>>) -> Unit
    ) {
        retrofitService.makeFriend()
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))

    }

    /**
     * Forwards page, pageSize and keySearch. The result uses the same ItemFriend type as
     * listFriend.
     */
    override fun getListUser(
        requestId: String,
        page: Int,
        pageSize: Int,
        keySearch: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<ItemFriend>>) -> Unit
    ) {
        retrofitService.getListUser(page, pageSize, keySearch)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends the code string unchanged. Success carries no typed payload.
     */
    override fun activeCode(
        requestId: String,
        code: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit
    ) {
        retrofitService.activeCode(code)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends the CategoryResults unchanged and receives a ResponseSumGrammar.
     */
    override fun submitSumGrammar(
        requestId: String,
        request: CategoryResults,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ResponseSumGrammar>) -> Unit
    ) {
        retrofitService.submitSumGrammar(request)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends the score as a Double without rounding or range checks.
     */
    override fun submitScoreChallenge(
        requestId: String,
        score: Double,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit
    ) {
        retrofitService.submitScoreChallenge(score)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Forwards page, pageSize and tab, and returns RankingItem entries.
     */
    override fun getRankingChallenge(
        requestId: String,
        page: Int,
        pageSize: Int,
        tab: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<RankingItem>>) -> Unit
    ) {
        retrofitService.getRankingChallenge(page, pageSize, tab)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Takes the same arguments as getRankingChallenge plus an Int rankType, which is passed last.
     */
    override fun getRankingAll(
        requestId: String,
        page: Int,
        pageSize: Int,
        tab: String,
        rankType: Int,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<RankingItem>>) -> Unit
    ) {
        retrofitService.getRankingAll(page, pageSize, tab, rankType)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Forwards a nullable userId and a Long time, and returns one CommentThread.
     */
    override fun getSystemComment(
        requestId: String,
        userId: String?,
        commentTime: Long,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<CommentThread>) -> Unit
    ) {
        retrofitService.getSystemComment(userId, commentTime)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Forwards userId, startTime and endTime. As in getSummaryTime, the two Long times can be
     * swapped without a compile error.
     */
    override fun getDevelopmentProgress(
        requestId: String,
        userId: String?,
        startTime: Long,
        endTime: Long,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ProgressByCategory>) -> Unit
    ) {
        retrofitService.getDevelopmentProgress(userId, startTime, endTime)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Takes no parameters and returns Bought entries.
     */
    override fun getPurchaseBought(
        requestId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<Bought>>) -> Unit
    ) {
        retrofitService.getPurchaseBought()
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Returns the same Bought element type as getPurchaseBought, through a different service
     * method.
     */
    override fun getPurchaseNotBought(
        requestId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<Bought>>) -> Unit
    ) {
        retrofitService.getPurchaseNotBought()
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends the purchase package id unchanged. Success carries no typed payload.
     */
    override fun putPurchaseStartStudy(
        requestId: String,
        purchasePackageId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit
    ) {
        retrofitService.putPurchaseStartStudy(purchasePackageId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends no argument besides the request headers and receives a GradeResponse.
     */
    override fun getGradeByPurchaseID(
        requestId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<GradeResponse>) -> Unit
    ) {
        retrofitService.getGradeByPurchasePackage()
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Forwards grade as an Int, unchanged.
     */
    override fun chooseGradeByPurchaseID(
        requestId: String,
        grade: Int,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit
    ) {
        retrofitService.chooseGradeByPurchasePackage(grade)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Forwards a nullable userId and returns UnitItem entries.
     */
    override fun getSkillvocabulary(
        requestId: String,
        userId: String?,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<UnitItem>>) -> Unit
    ) {
        retrofitService.getSkillvocabulary(userId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Returns the same UnitItem type as getSkillvocabulary, through a different service method.
     */
    override fun getSkillpronunciation(
        requestId: String,
        userId: String?,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<UnitItem>>) -> Unit
    ) {
        retrofitService.getSkillpronunciation(userId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Returns GrammarItem entries instead of UnitItem.
     */
    override fun getSkillgrammar(
        requestId: String,
        userId: String?,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<GrammarItem>>) -> Unit
    ) {
        retrofitService.getSkillgrammar(userId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Takes no parameters and returns one ItemHomeStatistic.
     */
    override fun getStatisticHome(
        requestId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ItemHomeStatistic>) -> Unit
    ) {
        retrofitService.getHomeStatistic()
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends the Feedback object unchanged. Success carries no typed payload.
     */
    override fun putFeedBack(
        requestId: String,
        content: Feedback,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit
    ) {
        retrofitService.feedback(content)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Returns a single Bought instead of a list, unlike the two purchase list calls.
     */
    override fun checkPurchaseExpired(
        requestId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Bought>) -> Unit
    ) {
        retrofitService.checkPurchaseExpried()
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))

    }

    /**
     * Returns the FriendMarkItem entries for lessonId.
     */
    override fun getFriendMark(
        requestId: String,
        lessonId: String,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<ArrayList<FriendMarkItem>>) -> Unit
    ) {
        retrofitService.getFriendMark(lessonId)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }

    /**
     * Sends the ItemOrder unchanged. Success carries no typed payload.
     */
    override fun order(
        requestId: String,
        order: ItemOrder,
        apiError: (String, BaseError) -> Unit,
        apiSuccess: (String, UPSResponse<Any>) -> Unit
    ) {
        retrofitService.order(order)
            .enqueue(RetrofitCallback(requestId, apiError, apiSuccess))
    }


}
