/*
 * Registration screen that collects phone, sms code, company, password and invite code into one
 * RegisterReq and hands the sending to RegisterPresenter. Text watchers copy each field into the
 * request and re-check the gating: an 11-character phone enables the send-code link, five filled
 * fields enable the terms checkbox, and checking the box enables the register button. Presenter
 * callbacks drive the send-code countdown, store the returned code id and, on success, open
 * MainActivity with the returned url.
 */
package com.quasavan.yjc.register

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CompoundButton
import com.quasavan.commonlib.base.BaseActivity
import com.quasavan.commonlib.util.LogUtil
import com.quasavan.weblib.WebFragment
import com.quasavan.yjc.R
import com.quasavan.yjc.bean.RegisterReq
import com.quasavan.yjc.databinding.ActivityRegisterBinding
import com.quasavan.yjc.listener.SimpleTextWatcher
import com.quasavan.yjc.main.MainActivity
import com.quasavan.yjc.util.Constant

class RegisterActivity :BaseActivity<ActivityRegisterBinding>(),View.OnClickListener,
    CompoundButton.OnCheckedChangeListener,RegInterface.IViewReg{

    private var presenter: RegisterPresenter? = null
    /**
     * Shared by every watcher and by the button handler; its role type is fixed in onCreate, and
     * gid is filled when a code request succeeds.
     */
    private val regBean=RegisterReq()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBinding(R.layout.activity_register)
        initProgress()
        presenter= RegisterPresenter(this)
        // The launching Intent must carry Constant.POS, otherwise !! throws and the screen fails
        // to start.
        regBean.roleType=intent.getStringExtra(Constant.POS)!!  //角色类型
    }

    override fun initView() {
        //创建可以设置部分不同颜色的，字符串Builder
        val hint = getString(R.string.reg_to_login)
        val ssb = SpannableStringBuilder(hint)
        //给字符串Builder设置颜色，否则整段都变成相同的颜色
        ssb.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.green_text)),
            6,
            hint.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvHint.text = ssb

    }

    override fun initListener() {
        binding.tvHint.setOnClickListener(this)
        binding.tvLink.setOnClickListener(this)
        binding.btnGo.setOnClickListener(this)

        binding.etAccount.addTextChangedListener(object :SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                //一级过滤，输入满手机号后才打开发送验证码按钮，登录按钮打开还要看是否勾选协议
                s?.let {  val phone=it.toString()
                    // Only an 11-character input is copied into regBean.phone; any other length
                    // just disables the send-code link.
                    if (!TextUtils.isEmpty(phone)&&phone.length==11) {
                        regBean.phone=phone
                        enableSmsCode(true)
                    } else {
                        enableSmsCode(false)
                    }
                } ?: kotlin.run {
                    enableSmsCode(false)
                }
                // Every watcher ends by re-checking the checkbox gate, so editing any field can
                // enable the checkbox or reset it.
                enableCbTerms()
            }
        })

        binding.etCode.addTextChangedListener(object :SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                //短信验证码输入
                s?.let {
                    if( !TextUtils.isEmpty(it.toString())){
                        regBean.code=it.toString()
                    }else{
                        regBean.code=""
                    }
                } ?: kotlin.run {
                    regBean.code=""
                }
                enableCbTerms()
            }
        })
        binding.etCompany.addTextChangedListener(object :SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                //公司名称输入
                s?.let {
                    if( !TextUtils.isEmpty(it.toString())){
                        regBean.company=it.toString()
                    }else{
                        regBean.company=""
                    }
                } ?: kotlin.run {
                    regBean.company=""
                }
                enableCbTerms()
            }
        })
        binding.etPsw.addTextChangedListener(object :SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                //密码输入
                s?.let {
                    if( !TextUtils.isEmpty(it.toString())){
                        regBean.pwd=it.toString()
                    }else{
                        regBean.pwd=""
                    }
                } ?: kotlin.run {
                    regBean.pwd=""
                }
                enableCbTerms()
            }
        })
        binding.etInvite.addTextChangedListener(object :SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                //邀请码输入
                s?.let {
                    if( !TextUtils.isEmpty(it.toString())){
                        regBean.invite=it.toString()
                    }else{
                        regBean.invite=""
                    }
                } ?: kotlin.run {
                    regBean.invite=""
                }
                enableCbTerms()
            }
        })
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // This listener is attached only while all fields are filled, so checking the box is what
        // enables the register button.
        enableLogin(isChecked)
    }

    //条款勾选框激活(true)、不能勾选(false)
    private fun enableCbTerms() {
        // All five fields must be non-empty, and that includes the invite code.
        val enable=!TextUtils.isEmpty(regBean.phone)&&!TextUtils.isEmpty(regBean.code)
                &&!TextUtils.isEmpty(regBean.pwd)&&!TextUtils.isEmpty(regBean.company)
                &&!TextUtils.isEmpty(regBean.invite)
        binding.cbTerms.isEnabled=enable
        if(enable){
            binding.cbTerms.setOnCheckedChangeListener(this)
        }else{
            // Unchecked before the listener is detached, so btnGo is disabled with it.
            binding.cbTerms.isChecked=false
            binding.cbTerms.setOnCheckedChangeListener(null)
        }
    }
    private fun enableLogin(enable:Boolean){
        binding.btnGo.isEnabled=enable
        if(enable){
            binding.btnGo.setBackgroundResource(R.drawable.shape_green_corner)
        }else{
            binding.btnGo.setBackgroundResource(R.drawable.shape_gray_corner)
        }
    }

    //当手机是11位时需要启动-发送验证码-按钮
    private fun enableSmsCode(enable:Boolean){
        binding.tvLink.isEnabled=enable
        if(enable){
            binding.tvLink.setTextColor( resources.getColor(R.color.green_text))
        }else{
            binding.tvLink.setTextColor( resources.getColor(R.color.gray_text))
        }
    }

    override fun codeCountdown(sec: Int) {
        LogUtil.error("RegisterActivity", "codeCountdown $sec")
        // Each tick keeps the link disabled so that no second code request can start during the
        // countdown.
        if(binding.tvLink.isEnabled){
            binding.tvLink.isEnabled=false
        }
        // Ticks count from 0, so the label shows 60 at the first tick and 1 at tick 59, and tick
        // 60 stops the timer and restores the link.
        if(sec>=60){       //倒计时结束
            presenter!!.cancelCountdown()
            binding.tvLink.text=getString(R.string.reg_get_code)
            enableSmsCode(true)
        }else{          //还在倒计时中，显示剩余秒数
            binding.tvLink.text=getString(R.string.reg_count_second_r,60-sec)
        }
    }

    override fun onCodeResp(data: String) {
        if(!TextUtils.isEmpty(data)){
            // A non-empty reply is kept as gid and goes out with the registration request; an
            // empty reply only shows send_fail.
            regBean.gid=data
            toastShort(getString(R.string.sent))
        }else{
            toastShort(getString(R.string.send_fail))
        }
    }

    override fun regSuc(data:String) {
        // The returned string is passed to MainActivity as its web url with an empty title, and
        // this screen finishes so that back does not return to it.
        jump(Intent(this,MainActivity::class.java).apply {
            putExtra(WebFragment.CON_URL,data)
            putExtra(WebFragment.CON_TITLE,"")
        })
        finish()
    }

    override fun regFail(des: String) {
        toastShort(des)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so that no tick reaches this activity after it is destroyed.
        presenter!!.cancelCountdown()
    }

    /**
     * View的点击响应
     */
    override fun onClick(v: View?) {
        when(v){
            binding.tvHint->{       //有账号，去登录
                finish()
            }
            binding.tvLink->{       //发送验证码
                // Disabled at once to block repeated taps while the request is pending; it is
                // re-enabled when the countdown started by the reply runs out.
                enableSmsCode(false)
                presenter!!.reqCode(binding.etAccount.text.toString())
            }
            binding.btnGo->{
                LogUtil.error("RegisterActivity", "login click")
                // Reads every field straight from the inputs, so the request matches the screen
                // even where a watcher skipped a value, such as a phone that is not 11 characters
                // long.
                regBean.phone=binding.etAccount.text.toString()
                regBean.code=binding.etCode.text.toString()
                regBean.pwd=binding.etPsw.text.toString()
                regBean.company=binding.etCompany.text.toString()
                regBean.invite=binding.etInvite.text.toString()
                presenter!!.register(regBean)

            }
            // No action here, because the checkbox is handled through onCheckedChanged.
            binding.cbTerms->{

            }

        }
    }


}
