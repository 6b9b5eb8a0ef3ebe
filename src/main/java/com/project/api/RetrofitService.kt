/*
 * Declares the app's HTTP API as a Retrofit interface, with one abstract method per server
 * endpoint; Retrofit generates the implementation at runtime from the annotations. The endpoints
 * cover sign-in and registration, vocabulary and grammar exercises, exams and prep questions,
 * arena rooms, friends, purchases, rankings, comments and usage statistics. Every method returns a
 * lazy Call: nothing is sent until the caller runs execute or enqueue, and each Call runs only
 * once, so a retry needs clone. Every payload except callApi's comes wrapped in UPSResponse. Paths
 * with a leading slash resolve against the host root and the others resolve under the base URL's
 * path, so the two forms reach the same URL only when that base path is the root.
 */
package com.project.api

import com.project.model.ArenaTimeSlot
import com.project.model.ExamRecord
import com.project.model.GrammarRecord
import com.project.model.LessonStub
import com.project.model.LessonTimeRecord
import com.project.model.ProgressStub
import com.project.model.TimeRange
import com.project.model.VocabularyRecord
import com.project.model.VocabularyResult
import com.project.model.category.CategoryResults
import com.project.chat.`object`.UserScore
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
import com.project.ui.screens.arena.home.view.createroom.model.ItemIdRoom
import com.project.ui.screens.arena.home.view.createroom.model.ItemInfoCreateRoom
import com.project.ui.screens.arena.home.view.createroom.model.ItemUnitByGrade
import com.project.ui.screens.arena.home.view.goinroom.model.ArenaRoomInfo
import com.project.ui.screens.authen.login.model.LoginRequest
import com.project.ui.screens.authen.login.model.LoginResponse
import com.project.ui.screens.authen.token.AuthToken
import com.project.ui.screens.authen.otp.util.OtpUtils
import com.project.ui.screens.authen.region.model.Region
import com.project.ui.screens.authen.school.model.School
import com.project.ui.screens.authen.signup.model.BaseJsonModel
import com.project.ui.screens.authen.signup.model.SignUpResponse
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
import com.project.ui.screens.profile.editprofile.model.UpdateProfileRequest
import com.project.ui.screens.profile.editprofile.model.UpdateProfileResponse
import com.project.ui.screens.profile.friends.model.FriendListResponse
import com.project.ui.screens.profile.friends.model.FriendPage
import com.project.ui.screens.profile.friends.model.ItemFriend
import com.project.ui.screens.profile.learningprocess.model.GrammarItem
import com.project.ui.screens.profile.learningprocess.model.UnitItem
import com.project.ui.screens.profile.model_result.DailyTimeLog
import com.project.ui.screens.profile.model_result.Profile03Response
import com.project.ui.screens.profile.model_result.ProfileStats
import com.project.ui.screens.profile.model_result.Tdpt_dt06Response
import com.project.ui.screens.profile.model_result.Tdptnp06Response
import com.project.ui.screens.profile.model_result.Tdpttv06Response
import com.project.ui.screens.profile.comments.model.CommentThread
import com.project.ui.screens.study.detail_lesson.model.ItemLesson
import com.project.ui.screens.study.home.model.ItemUnit
import com.project.ui.screens.study.home.view.gamepractice.model.FriendMarkItem
import com.project.ui.screens.study.home.view.grammar.model.GrammarUnit

import java.util.ArrayList

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every method here carries exactly one HTTP-method annotation and returns Call, so callers choose
 * blocking or asynchronous use. They must handle transport failures and non-2xx responses
 * separately, because body() is null when the response is not successful.
 */
interface RetrofitService {
    /**
     * Uses a relative path, so it resolves under the base URL's path. The LoginRequest is
     * serialized by whichever converter the Retrofit instance was built with.
     */
    @POST("ums/v1/usersessions")
    fun login(@Body request: LoginRequest): Call<UPSResponse<LoginResponse>>

    /**
     * Shares its path with readyArena, and only the HTTP method tells the two apart: GET lists
     * rooms here and PUT goes to readyArena.
     */
    @GET("ums/v1/arena/room/ready")
    fun getRoomReady(): Call<UPSResponse<ArrayList<ArenaRoomInfo>>>

    /**
     * This is the only method whose result is not wrapped in UPSResponse. Its type argument is
     * Any, so the caller gets whatever generic structure the converter produces and must cast it
     * before use.
     */
    @GET("bins/44fql")
    fun callApi(): Call<Any>

    @Multipart
    @POST("static/v1/files")
    fun upload(@Part body: MultipartBody.Part): Call<UPSResponse<UploadAvatarResponse>>

    /**
     * Sends the OtpUtils instance itself as the body, so every field that the converter serializes
     * on that class is transmitted.
     */
    @POST("ums/v1/users/verifycode")
    fun registerVerifyCode(@Body otpUtil: OtpUtils): Call<UPSResponse<Any>>

    @POST("ums/v1/users/finishregister")
    fun registerUserInfo(@Body request: UserInfoRequest): Call<UPSResponse<UserInfoResponse>>

    /**
     * Takes no arguments, so the request carries nothing supplied by the caller; the new AuthToken
     * arrives inside UPSResponse.
     */
    @POST("ums/v1/usersessions/refreshtoken")
    fun refreshToken(): Call<UPSResponse<AuthToken>>

    /**
     * Writes the grade as a query parameter on a PUT; getGradeByPurchasePackage reads the same
     * absolute path with GET.
     */
    @PUT("/ums/v1/purchasepackage/grade")
    fun chooseGradeByPurchasePackage(
        @Query("grade") grade: Int
    ): Call<UPSResponse<Any>>

    @GET("/ums/v1/purchasepackage/grade")
    fun getGradeByPurchasePackage(): Call<UPSResponse<GradeResponse>>

    /**
     * Uses the same path as updateProfile, but with POST instead of PUT.
     */
    @POST("ums/v1/users")
    fun signUp(
        @Body request: BaseJsonModel
    ): Call<UPSResponse<SignUpResponse>>

    /**
     * Both parameters are non-null Strings, so both are always appended, for example
     * regionId=r1&searchKey=abc.
     */
    @GET("ums/v1/regions/school")
    fun getSchool(
        @Query("regionId") regionId: String,
        @Query("searchKey") searchKey: String
    ): Call<UPSResponse<ArrayList<School>>>

    @GET("ums/v1/regions/all")
    fun getRegion(): Call<UPSResponse<ArrayList<Region>>>

    /**
     * Returns the same element type as getVocabulary3ByUnit, which filters by unitId and uses an
     * absolute path instead of this relative one.
     */
    @GET("ums/v1/vocabulary3-foruser")
    fun getVocabulary3ByLesson(
        @Query("lessonId") lessonId: String
    ): Call<UPSResponse<ArrayList<ItemVocabulary3ByLesson>>>

    @GET("/ums/v1/vocabulary3-foruser/byunit")
    fun getVocabulary3ByUnit(
        @Query("unitId") unitId: String
    ): Call<UPSResponse<ArrayList<ItemVocabulary3ByLesson>>>

    /**
     * Despite the method name, this hits the vocabulary1 endpoint and returns lessons as
     * ItemLesson elements; getVocabularyByUnit is its per-unit counterpart.
     */
    @GET("ums/v1/vocabulary1-foruser")
    fun getLessonDetail(
        @Query("lessonId") lessonId: String
    ): Call<UPSResponse<ArrayList<ItemLesson>>>

    @GET("ums/v1/vocabulary1-foruser/byunit")
    fun getVocabularyByUnit(
        @Query("unitId") unitId: String
    ): Call<UPSResponse<ArrayList<ItemLesson>>>

    @GET("ums/v1/lessons-foruser")
    fun getLessonsByUnitId(
        @Query("unitId") unitId: String,
        @Query("type") type: Int
    ): Call<UPSResponse<ArrayList<GrammarUnit>>>

    /**
     * The Kotlin parameter is named grammar148, but it is sent under the query key type.
     */
    @GET("ums/v1/grammar148151-foruser")
    fun getGrammar148151(
        @Query("lessonId") lessonId: String,
        @Query("type") grammar148: Int
    ): Call<UPSResponse<ArrayList<ItemGrammar148151>>>

    @GET("/ums/v1/grammar148151-foruser/byunit")
    fun getGrammar148151B(
        @Query("unitId") unitId: String,
        @Query("type") grammar148: Int
    ): Call<UPSResponse<ArrayList<ItemGrammar148151>>>

    /**
     * The type defaults to 4 only for Kotlin callers. Java callers see the full signature and must
     * pass the value themselves.
     */
    @GET("ums/v1/grammars-foruser")
    fun getGrammar4(
        @Query("lessonId") lessonId: String,
        @Query("type") grammar456: Int = 4
    ): Call<UPSResponse<ArrayList<ItemGrammar456>>>

    /**
     * getGrammar4ByUnit, getGrammar5ByUnit and getGrammar6ByUnit share one path and differ only in
     * the default type. For example, getGrammar5ByUnit("u1") sends unitId=u1&type=5, and an
     * explicit argument overrides the default.
     */
    @GET("/ums/v1/grammars-foruser/byunit")
    fun getGrammar4ByUnit(
        @Query("unitId") unitId: String,
        @Query("type") grammar4: Int = 4
    ): Call<UPSResponse<ArrayList<ItemGrammar456>>>

    @GET("/ums/v1/grammars-foruser/byunit")
    fun getGrammar5ByUnit(
        @Query("unitId") unitId: String,
        @Query("type") grammar4: Int = 5
    ): Call<UPSResponse<ArrayList<ItemGrammar456>>>

    @GET("/ums/v1/grammars-foruser/byunit")
    fun getGrammar6ByUnit(
        @Query("unitId") unitId: String,
        @Query("type") grammar4: Int = 6
    ): Call<UPSResponse<ArrayList<ItemGrammar456>>>

    /**
     * Builds exactly the same request as getGrammarTrueFalse below, with the same path, query and
     * result type.
     */
    @GET("ums/v1/grammartruefalse-foruser/byunit")
    fun getGrammarTrueFalseByUnitId(
        @Query("unitId") unitId: String
    ): Call<UPSResponse<ArrayList<ItemGrammarTrueFalse>>>

    @GET("ums/v1/grammartruefalse-foruser/byunit")
    fun getGrammarTrueFalse(
        @Query("unitId") unitId: String
    ): Call<UPSResponse<ArrayList<ItemGrammarTrueFalse>>>

    @GET("ums/v1/exam/exam-level")
    fun getExamLevel():
            Call<UPSResponse<ArrayList<ItemExamLevel>>>

    @GET("ums/v1/exam/exam-type")
    fun getExamType():
            Call<UPSResponse<ArrayList<ItemExam>>>

    /**
     * Results are filtered by examTypeId. getExamLevelUp returns the same ExamType list without
     * any filter.
     */
    @GET("ums/v1/exam")
    fun getExamTypeId(
        @Query("examTypeId") examTypeId: String
    ): Call<UPSResponse<ArrayList<ExamType>>>

    @GET("ums/v1/exam/uplevel")
    fun getExamLevelUp(): Call<UPSResponse<ArrayList<ExamType>>>

    /**
     * Sends the same request as getExamQuestionByExam but expects a single Exam rather than a
     * list. Which of the two deserializes successfully depends on whether the server returns an
     * object or an array.
     */
    @GET("ums/v1/exam/question")
    fun getExamQuestion(
        @Query("examId") examId: String
    ): Call<UPSResponse<Exam>>

    @GET("ums/v1/exam/question")
    fun getExamQuestionByExam(
        @Query("examId") examId: String
    ): Call<UPSResponse<ArrayList<Exam>>>

    @GET("ums/v1/exam/uplevel/question")
    fun getQuestionByExamUpLevel(
        @Query("examId") examId: String
    ): Call<UPSResponse<ArrayList<Exam>>>

    @GET("ums/v1/prepexam")
    fun getPrepType(): Call<UPSResponse<ArrayList<PrepExamType>>>

    @GET("ums/v1/prepexam/lessons")
    fun getPrepExamType(
        @Query("prepExamTypeId") prepExamTypeId: String
    ): Call<UPSResponse<ArrayList<PrepLesson>>>

    /**
     * Both ids are required and sent as separate query keys. The returned ExamGroupItem list is
     * filtered by both.
     */
    @GET("ums/v1/exam/exam-group")
    fun getExamGroup(
        @Query("examLevelId") examLevelId: String,
        @Query("examTypeId") examTypeId: String
    ): Call<UPSResponse<ArrayList<ExamGroupItem>>>

    /**
     * The trailing slash is kept, so this URL differs from the plain ums/v1/exam used by
     * getExamTypeId.
     */
    @GET("ums/v1/exam/")
    fun getExamByGroup(
        @Query("examGroupId") examGroupId: String
    ): Call<UPSResponse<ArrayList<ExamGroup>>>

    /**
     * The six prepquestion methods follow one pattern: the path suffix matches the
     * ItemPrepQuestion class of the result, and every one takes prepLessonId plus an Int
     * prepExamType.
     */
    @GET("/ums/v1/prepexam/prepquestion135162")
    fun getPrepQuestion135_162(
        @Query("prepLessonId") prepLessonId: String,
        @Query("prepExamType") prepExamType: Int
    ): Call<UPSResponse<ArrayList<ItemPrepQuestion135162>>>

    @GET("/ums/v1/prepexam/prepquestion140147")
    fun getPrepQuestion140_147(
        @Query("prepLessonId") prepLessonId: String,
        @Query("prepExamType") prepExamType: Int
    ): Call<UPSResponse<ArrayList<ItemPrepQuestion140147>>>

    @GET("/ums/v1/prepexam/prepquestion163174")
    fun getPrepQuestion163_174(
        @Query("prepLessonId") prepLessonId: String,
        @Query("prepExamType") prepExamType: Int
    ): Call<UPSResponse<ArrayList<ItemPrepQuestion163174>>>

    @GET("/ums/v1/prepexam/prepquestion4042")
    fun getPrepQuestion40_42(
        @Query("prepLessonId") prepLessonId: String,
        @Query("prepExamType") prepExamType: Int
    ): Call<UPSResponse<ArrayList<ItemPrepQuestion4042>>>

    @GET("/ums/v1/prepexam/prepquestion4348")
    fun getPrepQuestion43_48(
        @Query("prepLessonId") prepLessonId: String,
        @Query("prepExamType") prepExamType: Int
    ): Call<UPSResponse<ArrayList<ItemPrepQuestion4348>>>

    @GET("/ums/v1/prepexam/prepquestion7383")
    fun getPrepQuestion73_83(
        @Query("prepLessonId") prepLessonId: String,
        @Query("prepExamType") prepExamType: Int
    ): Call<UPSResponse<ArrayList<ItemPrepQuestion7383>>>

    @GET("/ums/v1/prepexam/prepquestion8499")
    fun getPrepQuestion84_99(
        @Query("prepLessonId") prepLessonId: String,
        @Query("prepExamType") prepExamType: Int
    ): Call<UPSResponse<ArrayList<ItemPrepQuestion8499>>>

    /**
     * Carries no body and no parameters, unlike submitExam, which posts an ExamScore to a
     * different path.
     */
    @POST("ums/v1/exam/submit")
    fun submitResultExam(): Call<UPSResponse<Any>>

    /**
     * The Kotlin pageSize parameter is sent as size. All four values are always appended, for
     * example page=0&size=20&tab=t&orderType=1.
     */
    @GET("/ums/v1/score/ranking")
    fun getRankingAll(
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
        @Query("tab") tab: String,
        @Query("orderType") orderType: Int
    ): Call<UPSResponse<ArrayList<RankingItem>>>

    /**
     * Uses the same paging keys as getRankingAll but has no orderType parameter.
     */
    @GET("/ums/v1/score/challenge/ranking")
    fun getRankingChallenge(
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
        @Query("tab") tab: String
    ): Call<UPSResponse<ArrayList<RankingItem>>>

    /**
     * Returns a single Bought, while the notbought and bought endpoints below return lists of the
     * same type.
     */
    @GET("ums/v1/purchasepackage/checkexpired")
    fun checkPurchaseExpried(): Call<UPSResponse<Bought>>

    @GET("ums/v1/purchasepackage/notbought")
    fun getPurchaseNotBought(): Call<UPSResponse<ArrayList<Bought>>>

    @GET("ums/v1/purchasepackage/bought")
    fun getPurchaseBought(): Call<UPSResponse<ArrayList<Bought>>>

    @POST("ums/v1/purchasepackage/code/{code}")
    fun activeCode(@Path("code") code: String): Call<UPSResponse<Any>>

    @POST("ums/v1/score/exam/submit")
    fun submitExam(
        @Body examScore: ExamScore
    ): Call<UPSResponse<Any>>

    /**
     * Takes the same ExamScore body as submitExam but posts it to the uplevel path.
     */
    @POST("ums/v1/score/exam/uplevel/submit")
    fun submitTestLevel(
        @Body examScore: ExamScore
    ): Call<UPSResponse<Any>>

    @GET("/ums/v1/grammars-foruser/categories")
    fun getGrammarCategories(): Call<UPSResponse<ArrayList<ItemGrammarSum>>>

    /**
     * Returns the types for one category number. The six categoriestype methods below each take a
     * categoriesTypeNumber instead.
     */
    @GET("ums/v1/grammars-foruser/categoriestype")
    fun getGrammarTypeByCategories(
        @Query("categoriesNumber") categoriesNumber: Int
    ): Call<UPSResponse<ArrayList<ItemGrammarTypeByCategories>>>

    /**
     * These six category endpoints differ only in path suffix and element type, and each sends a
     * single Int query.
     */
    @GET("/ums/v1/grammars-foruser/categoriestype/grammartruefalse")
    fun getGrammarTrueFalseByCategories(
        @Query("categoriesTypeNumber") categoriesTypeNumber: Int
    ): Call<UPSResponse<ArrayList<ItemGrammarTrueFalse>>>

    @GET("/ums/v1/grammars-foruser/categoriestype/grammar148151")
    fun getGrammar148151ByCategories(
        @Query("categoriesTypeNumber") categoriesTypeNumber: Int
    ): Call<UPSResponse<ArrayList<ItemGrammar148151>>>

    @GET("/ums/v1/grammars-foruser/categoriestype/grammar4")
    fun getGrammar4ByCategories(
        @Query("categoriesTypeNumber") categoriesTypeNumber: Int
    ): Call<UPSResponse<ArrayList<ItemGrammar456>>>

    @GET("/ums/v1/grammars-foruser/categoriestype/grammar5")
    fun getGrammar5ByCategories(
        @Query("categoriesTypeNumber") categoriesTypeNumber: Int
    ): Call<UPSResponse<ArrayList<ItemGrammar456>>>

    @GET("/ums/v1/grammars-foruser/categoriestype/grammar6")
    fun getGrammar6ByCategories(
        @Query("categoriesTypeNumber") categoriesTypeNumber: Int
    ): Call<UPSResponse<ArrayList<ItemGrammar456>>>

    @GET("/ums/v1/grammars-foruser/categoriestype/grammar132")
    fun getGrammar132ByCategories(
        @Query("categoriesTypeNumber") categoriesTypeNumber: Int
    ): Call<UPSResponse<ArrayList<ItemGrammar132>>>

    @GET("ums/v1/grammar132-foruser/byunit")
    fun getGrammarGameByUnitId(
        @Query("unitId") unitId: String
    ): Call<UPSResponse<ArrayList<ItemGrammar132>>>

    @GET("ums/v1/units-foruser/all")
    fun getListUnit(): Call<UPSResponse<ArrayList<ItemUnit>>>

    /**
     * Unlike most submit calls, which return Any, this one gives back a typed ResponseSumGrammar.
     */
    @POST("ums/v1/score/categories/submit")
    fun submitSumGrammar(
        @Body requestBody: CategoryResults
    ): Call<UPSResponse<ResponseSumGrammar>>

    @POST("ums/v1/feedbacks")
    fun feedback(@Body request: Feedback): Call<UPSResponse<Any>>

    /**
     * The ItemOrder is posted under the feedbacks path rather than a purchase path.
     */
    @POST("ums/v1/feedbacks/signuppurchase")
    fun order(@Body request: ItemOrder): Call<UPSResponse<Any>>

    /**
     * The room id goes in the query string, not the body; the result is untyped.
     */
    @PUT("ums/v1/arena/room/ready")
    fun readyArena(@Query("arenaRoomId") arenaRoomId: String): Call<UPSResponse<Any>>

    /**
     * Returns the same QuickRoomArena type as findQuickRoom, so both paths can feed the same
     * room-handling code.
     */
    @GET("/ums/v1/arena/room/playwithai")
    fun playWithAi(): Call<UPSResponse<QuickRoomArena>>

    @GET("/ums/v1/friends/mark")
    fun getFriendMark(
        @Query("lessonId") lessonId: String
    ): Call<UPSResponse<ArrayList<FriendMarkItem>>>

    @GET("ums/v1/arena/room/quickfind")
    fun findQuickRoom(): Call<UPSResponse<QuickRoomArena>>

    /**
     * A DELETE with the id passed only as a query parameter, so the request has no body.
     */
    @DELETE("/ums/v1/friends")
    fun deleteFriend(
        @Query("friendId") friendId: String
    ): Call<UPSResponse<Any>>

    /**
     * Retrofit converts the Boolean accept value to the text true or false in the query. The path
     * matches makeFriendRequest and getListMakeFriendRequest, and they differ only in HTTP method.
     */
    @PUT("/ums/v1/friends/makefriend")
    fun makeFriendResponse(
        @Query("userId") userId: String,
        @Query("accept") accept: Boolean
    ): Call<UPSResponse<Any>>

    @POST("/ums/v1/friends/makefriend")
    fun makeFriendRequest(
        @Query("userId") userId: String
    ): Call<UPSResponse<Any>>

    /**
     * The path differs from makeFriendRequest only in the capital F. URL paths are case-sensitive,
     * so whether the server treats the two alike depends on the server.
     */
    @POST("/ums/v1/friends/makeFriend")
    fun makeFriend(
        @Query("userId") userId: String
    ): Call<UPSResponse<Any>>

    /**
     * Both join methods return ArenaRoomInfo; this one uses the room id, while joinRoomWithCode
     * uses a code name.
     */
    @PUT("ums/v1/arena/room/join")
    fun joinRoom(
        @Query("arenaRoomId") arenaRoomId: String
    ): Call<UPSResponse<ArenaRoomInfo>>

    /**
     * Returns a FriendListResponse, whereas getListFriend, with the same three queries, returns a
     * FriendPage.
     */
    @GET("/ums/v1/friends/suggest")
    fun getSuggestFriend(
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
        @Query("searchKey") searchKey: String
    ): Call<UPSResponse<FriendListResponse>>

    /**
     * A Kotlin overload of makeFriend that is distinguished by having no parameters; it uses GET
     * and returns an ItemFriend list.
     */
    @GET("/ums/v1/friends/makeFriend")
    fun makeFriend(): Call<UPSResponse<ArrayList<ItemFriend>>>

    @GET("ums/v1/friends")
    fun getListFriend(
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
        @Query("searchKey") searchKey: String
    ): Call<UPSResponse<FriendPage>>

    /**
     * Same lowercase path as makeFriendResponse and makeFriendRequest, read with GET into
     * ItemNotifyAddFriend elements.
     */
    @GET("/ums/v1/friends/makefriend")
    fun getListMakeFriendRequest(): Call<UPSResponse<ArrayList<ItemNotifyAddFriend>>>

    @PUT("/ums/v1/arena/room/joinbycodename")
    fun joinRoomWithCode(
        @Query("codeName") codeName: String
    ): Call<UPSResponse<ArenaRoomInfo>>

    @GET("/ums/v1/arena/result")
    fun getSummaryResult(
        @Query("arenaRoomId") arenaRoomId: String
    ): Call<UPSResponse<ArrayList<UserScore>>>

    /**
     * Cancels a room by DELETE on the same path that createRoomArena POSTs to.
     */
    @DELETE("/ums/v1/arena/room")
    fun arenaCancel(@Query("arenaRoomId") arenaRoomId: String): Call<UPSResponse<Any>>

    /**
     * Both ids travel as query parameters on a POST with no body.
     */
    @POST("ums/v1/arena/room/kick")
    fun kickUser(
        @Query("arenaRoomId") arenaRoomId: String,
        @Query("userId") userId: String
    ): Call<UPSResponse<Any>>

    @PUT("ums/v1/purchasepackage/start/{purchasePackageId}")
    fun putPurchaseStartStudy(
        @Path("purchasePackageId") purchasePackageId: String
    ): Call<UPSResponse<Any>>

    /**
     * This is the only endpoint whose payload type is String. requestNewPassword uses the same
     * path with PUT and a ResetPasswordRequest body.
     */
    @POST("ums/v1/forgotpassword")
    fun forgotPassword(
        @Query("phoneNumber") phoneNumber: String
    ): Call<UPSResponse<String>>

    @PUT("ums/v1/forgotpassword")
    fun requestNewPassword(
        @Body request: ResetPasswordRequest
    ): Call<UPSResponse<Any>>

    @PUT("/ums/v1/users/updatepassword")
    fun updatePassword(
        @Body updatePasswordRequest: ChangePasswordRequest
    ): Call<UPSResponse<Any>>

    /**
     * The id becomes part of the path, so a user id containing a slash is encoded rather than
     * splitting the path.
     */
    @GET("ums/v1/users/{userId}")
    fun getUserInfo(
        @Path("userId") id: String
    ): Call<UPSResponse<GetUserInfoResponse>>

    @PUT("ums/v1/users")
    fun updateProfile(
        @Body updateProfileRequest: UpdateProfileRequest
    ): Call<UPSResponse<UpdateProfileResponse>>

    /**
     * Each statistic POST sends its own record type as the body and returns an untyped payload.
     */
    @POST("ums/v1/statistic/vocabulary")
    fun statisticVocabulary(
        @Body data: VocabularyResult
    ): Call<UPSResponse<Any>>

    @POST("ums/v1/statistic/grammar")
    fun statisticGrammar(
        @Body data: GrammarRecord
    ): Call<UPSResponse<Any>>

    @POST("ums/v1/statistic/grammargeneral")
    fun statisticGrammarGenaral(
        @Body data: ProgressStub
    ): Call<UPSResponse<Any>>

    @POST("ums/v1/statistic/examtype")
    fun statisticExamType(
        @Body data: LessonStub
    ): Call<UPSResponse<Any>>

    @POST("ums/v1/statistic/pronunciation")
    fun statisticPronunciation(
        @Body data: VocabularyRecord
    ): Call<UPSResponse<Any>>

    /**
     * Its path is relative, while postTimeUseApp's starts with a slash, so the two reach the same
     * URL only when the base URL has no path beyond the host.
     */
    @POST("ums/v1/statistic/useapp")
    fun statisticTimeUseApp(
        @Body data: TimeRange
    ): Call<UPSResponse<Any>>

    @POST("ums/v1/statistic/arena/time")
    fun statisticArenaTime(
        @Body data: ArenaTimeSlot
    ): Call<UPSResponse<Any>>

    @POST("ums/v1/statistic/exam/time")
    fun statisticTimeExam(
        @Body data: ExamRecord
    ): Call<UPSResponse<Any>>

    @POST("/ums/v1/statistic/study/time")
    fun statisticTimeStudy(
        @Body data: LessonTimeRecord
    ): Call<UPSResponse<Any>>

    /**
     * This hits the same endpoint as statisticTimeUseApp with the same TimeRange body.
     */
    @POST("/ums/v1/statistic/useapp")
    fun postTimeUseApp(
        @Body body: TimeRange
    ): Call<UPSResponse<Any>>

    /**
     * Paged with the same page and size keys as the ranking calls.
     */
    @GET("/ums/v1/missions")
    fun getMission(
        @Query("page") page: Int,
        @Query("size") pageSize: Int
    ): Call<UPSResponse<ArrayList<ItemDailyTask>>>

    /**
     * The Double is sent through its string form in the query, for example mark=7.5, with no
     * request body.
     */
    @POST("ums/v1/score/challenge/submit")
    fun submitScoreChallenge(
        @Query("mark") mark: Double
    ): Call<UPSResponse<Any>>

    @GET("/ums/v1/statistic/home")
    fun getHomeStatistic(): Call<UPSResponse<ItemHomeStatistic>>

    /**
     * Retrofit omits a query parameter whose value is null. Passing null therefore sends no userId
     * at all instead of an empty one.
     */
    @GET("/ums/v1/statistic/summary")
    fun getSummary(@Query("userId") userId: String?): Call<UPSResponse<ProfileStats>>

    /**
     * Both Long bounds are always sent, while userId may be dropped when it is null. This
     * interface only forwards the time unit and does not define it.
     */
    @GET("/ums/v1/statistic/summary/time")
    fun getSummaryTime(
        @Query("userId") userId: String?,
        @Query("startTime") startTime: Long,
        @Query("endTime") endTime: Long
    ): Call<UPSResponse<DailyTimeLog>>

    /**
     * getTimeStudyByDay and getExamTypeByDay take userId first, but the three methods below take
     * time first. Positional calls must follow each signature; named arguments avoid a swap.
     */
    @GET("/ums/v1/statistic/time")
    fun getTimeStudyByDay(
        @Query("userId") userId: String?,
        @Query("time") time: Long
    ): Call<UPSResponse<Profile03Response>>

    @GET("/ums/v1/statistic/exam")
    fun getExamTypeByDay(
        @Query("userId") userId: String?,
        @Query("time") time: Long
    ): Call<UPSResponse<Tdpt_dt06Response>>

    @GET("/ums/v1/statistic/grammar")
    fun getGrammarByDay(
        @Query("time") time: Long,
        @Query("userId") userId: String?
    ): Call<UPSResponse<Tdptnp06Response>>

    @GET("/ums/v1/statistic/pronunciation")
    fun getPronunciationByDay(
        @Query("time") time: Long,
        @Query("userId") userId: String?
    ): Call<UPSResponse<Tdpttv06Response>>

    /**
     * Shares its response type, Tdpttv06Response, with getPronunciationByDay.
     */
    @GET("/ums/v1/statistic/vocabulary")
    fun getVocabularyByDay(
        @Query("time") time: Long,
        @Query("userId") userId: String?
    ): Call<UPSResponse<Tdpttv06Response>>

    /**
     * The three skill endpoints each take an optional userId. The pronunciation and vocabulary
     * ones return UnitItem lists, and the grammar one returns GrammarItem.
     */
    @GET("/ums/v1/statistic/skillpronunciation")
    fun getSkillpronunciation(@Query("userId") userId: String?): Call<UPSResponse<ArrayList<UnitItem>>>

    @GET("/ums/v1/statistic/skillvocabulary")
    fun getSkillvocabulary(@Query("userId") userId: String?): Call<UPSResponse<ArrayList<UnitItem>>>

    @GET("/ums/v1/statistic/skillgrammar")
    fun getSkillgrammar(@Query("userId") userId: String?): Call<UPSResponse<ArrayList<GrammarItem>>>

    /**
     * commentTime is always sent, while userId is dropped when it is null.
     */
    @GET("/ums/v1/users/systemcomments")
    fun getSystemComment(
        @Query("userId") userId: String?,
        @Query("commentTime") commentTime: Long
    ): Call<UPSResponse<CommentThread>>

    /**
     * Unlike its statistic neighbours, this path is relative, so it resolves under the base URL's
     * path rather than the host root.
     */
    @GET("ums/v1/statistic/mark")
    fun getDevelopmentProgress(
        @Query("userId") userId: String?,
        @Query("startTime") startTime: Long,
        @Query("endTime") endTime: Long
    ): Call<UPSResponse<ProgressByCategory>>

    @GET("/ums/v1/units-foruser/bygrade")
    fun getUnitByGrade(
        @Query("grade") grade: Int
    ): Call<UPSResponse<ArrayList<ItemUnitByGrade>>>

    /**
     * Uses the same page, size and searchKey trio as the friend searches, but returns plain
     * ItemFriend elements.
     */
    @GET("/ums/v1/users")
    fun getListUser(
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
        @Query("searchKey") searchKey: String
    ): Call<UPSResponse<ArrayList<ItemFriend>>>

    /**
     * Returns only an ItemIdRoom. A caller that needs the full ArenaRoomInfo must fetch it with a
     * separate call.
     */
    @POST("/ums/v1/arena/room")
    fun createRoomArena(
        @Body request: ItemInfoCreateRoom
    ): Call<UPSResponse<ItemIdRoom>>

    @GET("/ums/v1/comments")
    fun getComment(
        @Query("wordId") wordId: String
    ): Call<UPSResponse<ArrayList<ItemComment>>>

    /**
     * Posts to the same path that getComment reads with GET; the result is untyped.
     */
    @POST("/ums/v1/comments")
    fun addComment(
        @Body request: CommentItem
    ): Call<UPSResponse<Any>>
}
