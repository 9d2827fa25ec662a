/*
 * Keeps the signed-in user's profile in one process-wide object and persists it as JSON in default
 * shared preferences. refreshUser reloads the Firebase user, forces a fresh ID token and trades it
 * with the backend; handleProfileResponse then passes the result to fillFromUserObject, which
 * copies it into the loose fields and saves it. getDefaultUser restores that saved copy when the
 * app starts, and clearUser or logOut erase it. The update calls send the loose fields, not
 * currentUser, so those fields must be filled before the update calls run.
 */
package com.bribelia.app.config

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import com.facebook.login.LoginManager
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.gson.Gson
import com.bribelia.app.BaseApplication
import com.bribelia.app.controller.activity.LoginActivity
import com.bribelia.app.dialog.DialogHelper
import com.bribelia.app.model.UserData
import com.bribelia.app.response.OrderResponse
import com.bribelia.app.response.ResponseCallback
import com.bribelia.app.service.api.UserService
import com.bribelia.app.ui.extensions.DateTextUtils
import com.bribelia.app.ui.extensions.FormatUtils
import com.bribelia.app.ui.extensions.startActivityOf
import com.bribelia.app.ui.extensions.RequestBodyUtils
import com.pickup.app.passenger.R
import com.quickblox.auth.QBAuth
import com.quickblox.auth.session.QBSession
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.users.model.QBUser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object UserManager {
    /**
     * Zero means no user; isLoggedIn and shouldGetUserFromSP test this value together with
     * authToken.
     */
    var userID:Int = 0
    public lateinit var userService:UserService
    /**
     * Holds the Firebase ID token from the last successful refreshUser; clearUser resets it, but
     * fillFromUserObject never touches it.
     */
    var idToken:String? = null
    var name: String? = null
    var email: String? = null
    var phone: String? = null
    var gender: String? = null
    var photo: String? = null
    var provider: String? = null
    var locale: String? =null
    var firebaseToken : String? = null

    /**
     * The setter also writes the token into the currentUser object that is current at that moment,
     * so the next save of that object carries it.
     */
    var authToken: String? = null
        set(value) {
            field = value
            currentUser.authToken = value
        }

    var qbid: Int? = null
    var qbname: String? = null

    /**
     * Replaced, not changed in place, by fillFromUserObject, getDefaultUser and clearUser, so
     * callers holding an earlier reference keep a stale copy.
     */
    var currentUser:UserData = UserData()


    /**
     * Chains three asynchronous steps: reload the Firebase user, get a forced-fresh ID token, then
     * call loginWithToken. Every failed step reports false with a null result. A response from the
     * backend is passed to handleProfileResponse, which decides the result. The context is only
     * needed for the blocked-user dialog.
     */
    fun refreshUser(userService:UserService,completion: ResponseCallback?,context:Context? = null){
        try {
            val auth = FirebaseAuth.getInstance()
            val user = auth.currentUser;
            if(user != null){
                user.reload().addOnCompleteListener { reload ->
                    if(reload.isSuccessful){
                        // Passing true asks Firebase for a new token instead of a cached one, so
                        // the backend always gets an unexpired token.
                        user.getIdToken(true).addOnCompleteListener {
                            if(it.isSuccessful){
                                try{
                                    idToken = it.result?.token

                                    idToken?.let {
                                        userService.loginWithToken(it).enqueue(object: Callback<OrderResponse> {
                                            override fun onFailure(call: Call<OrderResponse>, t: Throwable) {
                                                completion?.onComplete(false,null)
                                                return
                                            }

                                            override fun onResponse(call: Call<OrderResponse>, response: Response<OrderResponse>) {
                                                handleProfileResponse(response,context){succes, result ->
                                                    completion?.onComplete(succes,result)
                                                }
                                            }
                                        })

                                    }?: kotlin.run {
                                        completion?.onComplete(false,null)
                                        return@addOnCompleteListener
                                    }
                                }catch (e:FirebaseException){
                                    FormatUtils.logException(e)
                                    completion?.onComplete(false,null)
                                    return@addOnCompleteListener
                                }

                            }else{
                                completion?.onComplete(false,null)
                                return@addOnCompleteListener
                            }


                        }
                        // Leaves the reload listener once token retrieval is started, so the false
                        // completion below runs only when the reload itself failed.
                        return@addOnCompleteListener
                    }
                    completion?.onComplete(false,null)
                }
            }
        }catch (e:FirebaseException){
            FormatUtils.logException(e)
            completion?.onComplete(false,null)
            return
        }catch (e:FirebaseAuthInvalidUserException){
            FormatUtils.logException(e)
            context?.let {
                it.startActivityOf(LoginActivity::class.java)
            }?: kotlin.run {
                completion?.onComplete(false,"INVALID_USER")
            }

            return
        }catch (e:Exception){
            FormatUtils.logException(e)
            completion?.onComplete(false,null)
            return
        }



    }

    /**
     * Logs the body, with the token shown only as received or null, then branches on the HTTP
     * status code. On success it refills UserManager. On the blocked code it reports the block.
     * Every other code gives false and null.
     */
    private fun handleProfileResponse(response: Response<OrderResponse>,context: Context?,completion:((Boolean,Any?) -> Unit)? = null){
        DialogHelper.logClick("******************************User Response******************************")
        val data = response.body()?.result
        DialogHelper.logClick(data?.toString()?:"")
        DialogHelper.logClick("New Token: ${if (response.body()?.token != null) "<received>" else "null"}")
        DialogHelper.logClick("****************************End User Response****************************")
        if (response.code() == Constants.ResponseCode.SUCCESS.value) {

            // Success needs both the parsed result and the body. The body's token is copied into
            // the user before the fill, so authToken is replaced only when the server sent a
            // non-empty one. With a 200 code but no result, the caller gets false and null.
            data?.let { userData ->
                response.body()?.let { body ->
                    userData.authToken = body.token
                    UserManager.fillFromUserObject(userData)
                    completion?.invoke(true,UserManager.currentUser)

                    return
                }
            }

            completion?.invoke(false, null)

        }
        else if (response.code() == Constants.ResponseCode.BLOCKED.value) {
            // With a context, the completion is held back until the warning dialog is dismissed
            // and then gets the title string. Without a context, it gets the numeric blocked code
            // instead.
            context?.let { ctx ->
                val dialog = DialogHelper.showWarningDialog(ctx, ctx.getString(R.string.user_blocked_title), ctx.getString(R.string.driver_blocked),null,null)
                dialog.setOnDismissListener {
                    completion?.invoke(false, ctx.getString(R.string.user_blocked_title))
                }
            }?:run{
                completion?.invoke(false,Constants.ResponseCode.BLOCKED.value)
            }

        }
        else {
            completion?.invoke(false, null)
        }
    }

    /**
     * The key is removed only when Gson throws. Otherwise the stored JSON is overwritten, and
     * apply writes it to disk in the background.
     */
    fun saveDefaultUser(user: UserData?) {
        val json: String? = try {Gson().toJson(user)}catch (e:Exception){null}
        val editor = if (json != null) {
            PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance()).edit().putString("user", json)
        } else {
            PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance()).edit().remove("user")
        }
        editor.apply()

    }


    /**
     * Rebuilds the session from the stored "user" JSON and refills every field through
     * fillFromUserObject, which saves it again. If the key is missing, currentUser becomes empty
     * but the loose fields keep their values.
     */
    fun getDefaultUser():UserData{
        if (PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance()).contains("user")) {
            val value = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance()).getString("user", "")

            try {

                // A null string from preferences gives an empty UserData instead of going to Gson.
                val user: UserData = value?.let{
                    val obj: UserData = Gson().fromJson(it, UserData::class.java)
                    obj
                }?: UserData()

                currentUser = user
                fillFromUserObject(currentUser)
                return currentUser

            } catch (ex: Exception) {
                // an unreadable stored user falls back to an empty one without refilling the fields
                currentUser = UserData()
            }
        } else {
            currentUser = UserData()
        }

        return currentUser

    }

    /**
     * A null argument becomes an empty UserData, so userID ends at 0 and the other fields at null.
     * locale and idToken are left unchanged.
     */
    fun fillFromUserObject(currentUser:UserData?){

        val user = currentUser?: UserData()
        userID = user?.id?: 0
        name = user?.name
        email = user?.email
        phone = user?.phone
        gender = user?.gender
        photo = user?.photo
        provider = user?.provider
        // An empty or missing token keeps the current authToken. This lets a profile payload
        // without a token leave the session logged in.
        if(!TextUtils.isEmpty(user?.authToken))
            authToken = user.authToken
        qbid = user?.qbid
        qbname = user?.qbname
        firebaseToken = user?.firebaseToken

        this.currentUser = user

        // Every fill also saves the user, so the stored copy always matches the last profile
        // applied.
        saveDefaultUser(user)


    }


    fun saveUserToServer(user:UserData) {

    }

    /**
     * Each non-null field becomes a form part, and null fields are sent as null arguments. The
     * seventh argument is always null.
     */
    fun updateUserToServer(userService:UserService,completion: ResponseCallback?){

        try{


            userService.updateUser(name?.let(RequestBodyUtils::toFormBody),email?.let(RequestBodyUtils::toFormBody),phone?.let(RequestBodyUtils::toFormBody),gender?.let(RequestBodyUtils::toFormBody),qbid?.let(RequestBodyUtils::toFormBody),firebaseToken?.let(RequestBodyUtils::toFormBody),null).enqueue(object : Callback<OrderResponse> {

                override fun onFailure(call: Call<OrderResponse>, t: Throwable) {
                    t.printStackTrace()
                    completion?.onComplete(false,t)
                    return
                }

                override fun onResponse(call: Call<OrderResponse>, response: Response<OrderResponse>) {
                    // The current token is copied into the returned profile before the fill. A
                    // server reply without a token therefore keeps the session token in the object
                    // that is saved.
                    response.body()?.result?.authToken = authToken
                    response.body()?.result?.let(UserManager::fillFromUserObject)
                    // A missing body counts as failure, but any result that was present has
                    // already been applied.
                    completion?.onComplete(response.body()?.success?:false,response.body()?.result)
                    return
                }
            })

        }catch (e:Exception){

            completion?.onComplete(false,null)

        }

    }

    /**
     * Sends only qbid. It uses the userService field, so that field must be assigned before this
     * call. If it is not, the access error is caught below and reported through its message. The
     * returned profile is passed to the caller but is not applied to UserManager.
     */
    fun updateQBIDToServer(completion: ((Boolean,Any?) -> Unit)? = null){

        try{


            userService.updateUser(null,null,null,null,qbid?.let(RequestBodyUtils::toFormBody),null,null).enqueue(object : Callback<OrderResponse> {

                override fun onFailure(call: Call<OrderResponse>, t: Throwable) {
                    t.printStackTrace()
                    completion?.invoke(false,t)
                    return
                }

                override fun onResponse(call: Call<OrderResponse>, response: Response<OrderResponse>) {
                	val successful = response.body()?.success?: false
                    completion?.invoke(successful,response.body()?.result)
                    return
                }
            })

        }catch (e:Exception){

            completion?.invoke(false,e.message)

        }

    }

    /**
     * This is the exact opposite of shouldGetUserFromSP. A user with id 5 and a null token counts
     * as logged out.
     */
    fun isLoggedIn():Boolean{
        return userID != 0 && authToken != null
    }


    fun shouldGetUserFromSP():Boolean{
        return (userID == 0 || authToken == null)
    }

    /**
     * Resets every field, including locale and idToken, and passes null to saveDefaultUser, which
     * overwrites the stored user.
     */
    fun clearUser(){
        userID = 0
        idToken = null
        authToken = null
        name = null
        email = null
        phone = null
        locale = null
        gender = null
        photo = null
        provider = null
        qbid = null
        qbname = null
        firebaseToken = null
        currentUser = UserData()
        saveDefaultUser(null)

    }

    fun logOut(){

        try{
            // Local state is cleared first, so it is gone even if Firebase or Facebook sign-out
            // throws; such errors are only logged.
            UserManager.clearUser()
            FirebaseAuth.getInstance().signOut()
            LoginManager.getInstance().logOut()

        }catch (e:Exception){
            FormatUtils.logException(e)
        }

    }

    /**
     * The QuickBlox login is qbName, and the password is made from qbName with
     * DateTextUtils.replaceSpacesWithUnderscore. A successful session stores its user id in qbid
     * in memory only. Persisting it and sending it to the backend are left to fillFromUserObject
     * and updateQBIDToServer.
     */
    fun createQBUser(qbName: String, completion: ResponseCallback?) {

        val qbUser = QBUser(qbName,DateTextUtils.replaceSpacesWithUnderscore(qbName))

        QBAuth.createSession(qbUser).performAsync(object : QBEntityCallback<QBSession> {
            override fun onSuccess(result: QBSession, params: Bundle) {
                qbUser.id = result.userId
                qbid = result.userId
                completion?.onComplete(true,result.userId)
            }

            override fun onError(errors: QBResponseException) {
                completion?.onComplete(false,errors)
            }
        })
    }


}
