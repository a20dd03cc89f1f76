/*
 * Lazily created singleton that opens the CargoAccount SQLite database through greenDAO and runs
 * account lookups and saves off the main thread. initDao must run first, because every operation
 * reads the DaoSession it stores; before that, operations complete without emitting and the
 * listener is never called. Each operation runs an RxJava Observable on a new thread and hands its
 * result to the listener on the Android main thread, printing any error.
 */
package com.quasavan.yjc.dao

import android.annotation.SuppressLint
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.quasavan.yjc.bean.CargoAccount
import com.quasavan.yjc.gen.CargoAccountDao
import com.quasavan.yjc.gen.DaoMaster
import com.quasavan.yjc.gen.DaoSession
import com.quasavan.yjc.listener.DaoOperateListener

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Description: DAO 帮助类
 */

class GreenDaoHelper private constructor() {

    private var daoSession: DaoSession? = null

    companion object {
        @Volatile
        private var instance: GreenDaoHelper? = null
        /**
         * Double-checked locking: the volatile field lets the fast path skip the lock, and the
         * second check inside synchronized stops two threads from each creating an instance.
         */
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: GreenDaoHelper().also { instance = it }
        }
    }

    fun initDao(context: Context) {
        val helper = MySQLiteOpenHelper(context, "CargoAccount-db", null)
        // writableDatabase opens or creates the database file on the calling thread; calling
        // initDao again replaces the session.
        val db: SQLiteDatabase = helper.writableDatabase
        val daoMaster = DaoMaster(db)
        daoSession = daoMaster.newSession()
    }

    @SuppressLint("CheckResult")
    fun queryRecentAccount(listener: DaoOperateListener.CargoAccountListener) {
        Observable.create<CargoAccount> { emitter ->
            if (daoSession != null) {
                // Picks the newest account by ModifyTime; limit(1) keeps unique() to one row, and
                // an empty table emits nothing.
                val recentAccount = daoSession!!.cargoAccountDao.queryBuilder().orderDesc(CargoAccountDao.Properties.ModifyTime).limit(1).build().unique()
                if (recentAccount != null) {
                    emitter.onNext(recentAccount)
                }
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.newThread())
            .doOnError { }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                listener.onCargoAccountFound(it)
            }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun queryAccounts(key: String, listener: DaoOperateListener.CargoAccountListener) {
        Observable.create<List<CargoAccount>> { emitter ->
            if (daoSession != null) {
                // Substring match on Phone, so key "138" matches any phone containing 138 and an
                // empty key matches every row.
                val cargoAccounts = daoSession!!.cargoAccountDao.queryBuilder().where(CargoAccountDao.Properties.Phone.like("%$key%")).build().list()
                if (cargoAccounts != null) {
                    emitter.onNext(cargoAccounts)
                }
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.newThread())
            .doOnError { }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                listener.onCargoAccountResp(it)
            }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun saveCargoAccount(cargoAccount: CargoAccount, listener: DaoOperateListener.CargoAccountListener) {
        Observable.create<Long> { emitter ->
            if (daoSession != null) {
                val dao = daoSession!!.cargoAccountDao
                val account =
                    dao.queryBuilder().where(CargoAccountDao.Properties.Phone.eq(cargoAccount.phone)).build().unique()
                if (account != null) {
                    cargoAccount.id = account.id
                }
                dao.save(cargoAccount)
                // Emits the fixed value 1 after saving, not the row id.
                emitter.onNext(1L)
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.newThread())
            .doOnError { }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                listener.onCargoAccountSaved(it)
            }, { it.printStackTrace() })
    }
}
