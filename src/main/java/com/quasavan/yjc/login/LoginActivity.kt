/*
 * Login screen that collects an account and a password, enables the button only when both fields
 * hold text, and sends them to LoginPresenter. Typing in the account field runs a fuzzy search of
 * saved accounts, and the results fill a drop-down popup. Picking one, or the most recent account
 * loaded in onCreate, fills both fields; the fromUser flag marks such fills so the account watcher
 * skips the search once. start and done lock the inputs during a request. On success the screen
 * opens MainActivity with the returned URL, saves the credentials with a timestamp and finishes.
 */
package com.quasavan.yjc.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quasavan.commonlib.base.BaseActivity
import com.quasavan.commonlib.listener.RecycleItemClick
import com.quasavan.commonlib.util.AppUtil
import com.quasavan.weblib.WebFragment
import com.quasavan.yjc.R
import com.quasavan.yjc.bean.CargoAccount
import com.quasavan.yjc.databinding.ActivityLoginBinding
import com.quasavan.yjc.dropdown.AccountAdapter
import com.quasavan.yjc.main.MainActivity
import com.quasavan.yjc.register.RoleActivity

class LoginActivity : BaseActivity<ActivityLoginBinding>(), View.OnClickListener,
    LoginInterface.IViewLogin, RecycleItemClick {

    /**
     * Created in onCreate, which also asks it for the most recent saved account; the watchers and
     * click handlers dereference it with !!.
     */
    private var loginPresenter: LoginPresenter? = null
    /**
     * Built once, on the account field's first focus change; until then onAccountsFound has no
     * adapter and drops search results.
     */
    private var popupWindow: PopupWindow? = null
    private var rvAdapter: AccountAdapter? = null
    /**
     * True while the account field is being filled from a saved account rather than typed; the
     * account watcher reads it to skip the search and then clears it.
     */
    private var fromUser = false


    override fun initListener() {
        binding.tvHint.setOnClickListener(this)
        binding.tvLink.setOnClickListener(this)
        binding.btnGo.setOnClickListener(this)
        binding.etAccount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                // Non-empty text searches saved accounts unless it was filled by code, and enables
                // login only if the password also has text; empty text hides the drop-down and
                // disables login.
                if (s != null && !TextUtils.isEmpty(s.toString())) {

                    if (!fromUser) {
                        loginPresenter!!.sloppySearchAccount(s.toString())
                    }

                    if (!TextUtils.isEmpty(binding.etPsw.text.toString())) {
                        enableLogin(true)
                    }
                } else {
                    if (popupWindow != null) {
                        if (popupWindow!!.isShowing) {
                            popupWindow!!.dismiss()
                        }
                    }
                    enableLogin(false)
                }

               // Cleared at the end of every callback, so one programmatic fill suppresses exactly
               // one search.
               if (fromUser) {
                   fromUser = false
               }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })

        // Runs on focus gain and loss alike, but builds the popup only while it is null, so later
        // focus changes do nothing.
        binding.etAccount.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->

                if (popupWindow == null) {

                    popupWindow = PopupWindow()

                    popupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                    // Lets the popup sit alongside the soft keyboard, so typing can continue while
                    // suggestions show.
                    popupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
                    popupWindow?.setBackgroundDrawable(null)

                    popupWindow?.width = binding.etAccount.dropDownWidth
                    // The height is a quarter of the screen width; for example, a screen 1080 px
                    // wide gives 270 px.
                    popupWindow?.height = AppUtil.getScreenWidth(this) / 4

                    val rvAccount = RecyclerView(this, null)

                    // The adapter reports taps back to this activity through onItemClick.
                    if (rvAdapter == null) {
                        rvAdapter = AccountAdapter(this)
                        rvAdapter?.setItemClickListener(this)
                    }
                    rvAccount.adapter = rvAdapter

                    rvAccount.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    rvAccount.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

                    popupWindow?.contentView = rvAccount

                }

            }


        binding.etPsw.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Mirrors the account watcher: login is enabled only when both fields have text
                // and disabled as soon as this one is empty.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(binding.etAccount.text.toString())) {
                        enableLogin(true)
                    }
                } else {
                    enableLogin(false)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })

    }

    override fun initView() {
        //设置提示
        val hint = getString(R.string.login_to_reg)
        val ssb = SpannableStringBuilder(hint)

        // Colours the hint from character 8 to its end; the string resource must be at least 8
        // characters long or setSpan throws.
        ssb.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.green_text)),
            8,
            hint.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.tvHint.text = ssb
    }

    /**
     * Sets both the enabled state and the background, so the button looks disabled as well as
     * ignoring taps.
     */
    fun enableLogin(enable: Boolean) {
        binding.btnGo.isEnabled = enable

        if (enable) {
            binding.btnGo.setBackgroundResource(R.drawable.shape_green_corner)
        } else {
            binding.btnGo.setBackgroundResource(R.drawable.shape_gray_corner)
        }
    }

    /**
     * Called by the presenter before a request; it locks both inputs so the submitted values
     * cannot change until done.
     */
    override fun start() {
        super.start()
        binding.etAccount.isEnabled = false
        binding.etPsw.isEnabled = false
    }

    override fun done() {
        super.done()
        binding.etAccount.isEnabled = true
        binding.etPsw.isEnabled = true
    }

    /**
     * The credentials are read after jump but before finish, while the locked inputs still show
     * what was submitted.
     */
    override fun onLoginSuc(url: String) {

        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra(WebFragment.CON_URL, url)
        intent.putExtra(WebFragment.CON_TITLE, "")
        jump(intent)

        //保存
        val account = CargoAccount()
        account.phone = binding.etAccount.text.toString()
        account.psw = binding.etPsw.text.toString()
        // The timestamp is in epoch milliseconds.
        account.modifyTime = System.currentTimeMillis()

        loginPresenter!!.saveAccount(account)

        finish()
    }

    override fun onLoginFail(des: String) {
        toastShort(des)
    }

    /**
     * The save result is not used here.
     */
    override fun onAccountSave(result: Long) { }

    /**
     * Ignored when the drop-down has not been built yet or the activity is finishing; otherwise
     * the list replaces the adapter's data and the popup opens under the account field if it is
     * not already showing.
     */
    override fun onAccountsFound(list: List<CargoAccount>) {

        if (rvAdapter != null) {

            if (!isFinishing) {
                rvAdapter!!.swapList(list)

                if (popupWindow != null) {

                    if (!popupWindow!!.isShowing) {
                        popupWindow?.showAsDropDown(binding.etAccount)
                    }

                }

            }
        }

    }

    /**
     * Sets fromUser first, so the account setText, which runs the account watcher at once, does
     * not start a search or open the drop-down.
     */
    override fun onRecentAccount(cargoAccount: CargoAccount) {

        fromUser = true

        binding.etAccount.setText(cargoAccount.phone)
        binding.etPsw.setText(cargoAccount.psw)

    }

    /**
     * Dismisses the drop-down before filling, and marks the fill as programmatic so the new
     * account text does not reopen it with a fresh search.
     */
    override fun onItemClick(adapter: RecyclerView.Adapter<*>, pos: Int) {

        if (popupWindow != null) {
            if (popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
            }
        }

        fromUser = true

        if (rvAdapter != null) {
            val account = rvAdapter!!.getAccount(pos)

            // A null account leaves both fields unchanged.
            if (account != null) {
                binding.etAccount.setText(account.phone)
                binding.etPsw.setText(account.psw)

            }
        }

    }

    /**
     * The binding must exist before the presenter starts, since findRecent's result writes into
     * the fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initBinding(R.layout.activity_login)
        initProgress()

        loginPresenter = LoginPresenter(this)
        loginPresenter!!.findRecent()
    }

    /**
     * Views are matched by equality against the binding's views; the hint opens registration, the
     * button logs in with the raw field text, and tvLink has no action.
     */
    override fun onClick(v: View?) {
        when(v) {
            binding.tvHint -> {
                //reg
                jump(RoleActivity::class.java)
            }
            binding.tvLink -> {
            }


            binding.btnGo -> loginPresenter!!.login(
                binding.etAccount.text.toString(),
                binding.etPsw.text.toString())

            else -> {
            }

        }
    }
}
