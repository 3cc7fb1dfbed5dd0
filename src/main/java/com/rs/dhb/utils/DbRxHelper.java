/*
 * Wraps blocking SugarRecord and CartManager calls, plus two cart calculations, as RxJava 2
 * sources that run on background schedulers. Most methods return a cold Observable, so nothing
 * runs until a caller subscribes, and work repeats for each subscription. Most deliver results on
 * the Android main thread. insertOrderLocal, calculateCartTotals, loadCategories and the save
 * methods add no observeOn, so their subscribers are called on the worker thread. The *ByKeyAsync
 * and loadGoods* methods subscribe themselves and report only through a return value or Handler
 * messages. buildWhereClause supplies the shared "field= ?" conditions for the query methods.
 */
package com.rs.dhb.utils;

import android.os.Handler;
import android.os.Message;

import app.cart.CartManager;

import com.orm.SugarRecord;
import com.rs.dhb.common.callback.Callback;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.text.StringUtils;

import data.dhb.db.BaseCategory;
import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.CommonAddress;
import data.dhb.db.MCartitem;
import data.dhb.db.MOrderLocalBean;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MBaseCache;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

/**
 * 使用RXJava2.0作为异步call的包装类.
 */
public class DbRxHelper {

	/**
	 * 使用RXJava2.0存储订单.
	 * 
	 * @param bean
	 * @return
	 */
	public static Observable<Boolean> insertOrderLocal(final MOrderLocalBean bean) {
		// Exceptions thrown by saveOrderLocal are not caught here, so Observable.create turns them
		// into onError instead of a false value.
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
				e.onNext(CartManager.saveOrderLocal(bean));
				e.onComplete();
			}
		}).subscribeOn(Schedulers.computation());
	}

	/**
	 * 使用RXJava2.0根据条件统计数据库记录数.
	 * 
	 * @param field
	 *            字段名数组
	 * @param item
	 *            属性值
	 * @return
	 */
	public static Observable<Long> countByConditions(final Class clz, final String[] field, final String... item) {
		// Each name in field becomes one "name= ? " condition joined by "and". The values in item
		// bind to the placeholders in the same order, so both arrays must have the same length.
		return Observable.create(new ObservableOnSubscribe<Long>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Long> e) throws Exception {
				try {
					String whereClause = buildWhereClause(field);
					e.onNext(SugarRecord.count(clz, whereClause, item));
				} catch (Exception ex) {
					// RxJava 2 rejects null items. A failed count therefore reaches subscribers as
					// onError with a NullPointerException, and the onComplete that follows is
					// ignored.
					e.onNext(null);
				}
				e.onComplete();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * 使用RXJava2.0删除,若删除结果为true则删除成功,false则失败.
	 * 
	 * @param record
	 * @return
	 */
	public static Observable<Boolean> deleteRecord(final SugarRecord record) {
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
				try {
					// Any exception from the delete is turned into FALSE, so subscribers see a
					// value rather than onError.
					e.onNext(SugarRecord.delete(record));
				} catch (Exception ex) {
					e.onNext(Boolean.FALSE);
				}
				e.onComplete();
			}
		}).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 使用RXJava2.0删除,若删除结果为true则删除成功,false则失败.
	 * 
	 * @param object
	 * @return
	 */
	public static <T> Observable<Boolean> deleteObject(final T object) {
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
				try {
					// Same pattern as deleteRecord, but it accepts any object and passes it to
					// SugarRecord's static delete.
					e.onNext(SugarRecord.delete(object));
				} catch (Exception ex) {
					e.onNext(Boolean.FALSE);
				}
				e.onComplete();
			}
		}).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 使用RXJava2.0根据条件查询数据库记录.
	 * 
	 * @param field 参数字段
	 * @param item 属性值
	 * @return
	 */
	public static <T> Observable<List<T>> findByConditions(final Class<T> cls, final String[] field, final String... item) {
		return Observable.create(new ObservableOnSubscribe<List<T>>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<List<T>> e) throws Exception {
				try {
					String whereClause = buildWhereClause(field);
					// The where clause comes from buildWhereClause(field), and the item values
					// bind positionally as in countByConditions. A failure goes through the same
					// null-to-onError path.
					e.onNext(SugarRecord.<T> find(cls, whereClause, item));
				} catch (Exception ex) {
					e.onNext(null);
				}
				e.onComplete();
			}
		}).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 在子线程處理任務，不更新 UI
	 * 
	 * @return
	 */
	public static Observable runTask(final Callback task) {
		// Returns a raw Observable that emits no items, only onComplete on the main thread after
		// the task finishes on an io thread. An exception from execute arrives as onError.
		return Observable.create(new ObservableOnSubscribe<Object>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Object> e) throws Exception {
				task.execute();
				e.onComplete();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 使用RXJava2.0存儲数据库记录.
	 * 
	 * @param record
	 * @return
	 */
	public static Observable<Boolean> saveRecord(final SugarRecord record) {
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
				try {
					// TRUE only means save() did not throw; the value save() returns is not
					// inspected.
					record.save();
					e.onNext(Boolean.TRUE);
				} catch (Exception ex) {
					e.onNext(Boolean.FALSE);
				}
				e.onComplete();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 统计给定accountId订单的数量.
	 * 
	 * @return
	 */
	public static Observable<Long> countOrdersByAccount(final String... params) {
		return Observable.create(new ObservableOnSubscribe<Long>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Long> e) throws Exception {
				try {
					// params[0] binds to account_id and params[1] to the excluded status. Callers
					// must pass exactly these two, in this order.
					e.onNext(SugarRecord.count(MOrderLocalBean.class, "account_id = ? and status != ?", params));
				} catch (Exception ex) {
					e.onNext(null);
				}
				e.onComplete();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 在后台线程按标识执行缓存操作.
	 * 
	 * @param key
	 *            缓存标识
	 */
	public static boolean clearByKeyAsync(final String key) {
		// Subscribes at once with an observer that does nothing, so the deletion runs on an io
		// thread after this method has returned. Any failure is swallowed by the empty onError.
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
				CartManager.deleteClientsByIds(key);
				e.onComplete();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {

			@Override
			public void onSubscribe(@NonNull Disposable d) {
			}

			@Override
			public void onNext(@NonNull Boolean value) {
			}

			@Override
			public void onError(@NonNull Throwable e) {
			}

			@Override
			public void onComplete() {
			}
		});
		// Always true, whatever the deletion does later. The deletion has not necessarily run when
		// this returns.
		return true;
	}

	/**
	 * 在后台线程按标识执行缓存操作.
	 * 
	 * @param key
	 *            缓存标识
	 */
	public static boolean deleteByKeyAsync(final String key) {
		// Same fire-and-forget pattern as clearByKeyAsync, with the key passed to
		// CartManager.deletePricesByIds.
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
				CartManager.deletePricesByIds(key);
				e.onComplete();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {

			@Override
			public void onSubscribe(@NonNull Disposable d) {
			}

			@Override
			public void onNext(@NonNull Boolean value) {
			}

			@Override
			public void onError(@NonNull Throwable e) {
			}

			@Override
			public void onComplete() {
			}
		});
		// Always true, whatever the deletion does later.
		return true;
	}

	/**
	 * 在后台线程按标识执行缓存操作.
	 * 
	 * @param key
	 *            缓存标识
	 */
	public static boolean removeByKeyAsync(final String key) {
		// Same fire-and-forget pattern, with the key passed to CartManager.deleteGoodsByIds.
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
				CartManager.deleteGoodsByIds(key);
				e.onComplete();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {

			@Override
			public void onSubscribe(@NonNull Disposable d) {
			}

			@Override
			public void onNext(@NonNull Boolean value) {
			}

			@Override
			public void onError(@NonNull Throwable e) {
			}

			@Override
			public void onComplete() {
			}
		});
		// Always true, whatever the deletion does later.
		return true;
	}

	/**
	 * 异步计算给定购物车map的数据(种类和数量).
	 * 
	 * @param goodsMap
	 *            商品数据
	 * @return
	 */
	public static Observable<double[]> calculateCartTotals(final Map<String, MCartOfflineGoodsModel> goodsMap) {
		// Emits a two-slot array. Slot 0 counts options whose count is non-zero, and slot 1 sums
		// all option counts. No observeOn is applied, so subscribers run on the io thread.
		return Observable.create(new ObservableOnSubscribe<double[]>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<double[]> e) throws Exception {
				double number[] = new double[] { 0, 0 };
				// For a null or empty map, the else branch emits {0, 0} without calling
				// onComplete.
				if (goodsMap != null && goodsMap.size() != 0) {
					Iterator<String> it = goodsMap.keySet().iterator();
					while (it.hasNext()) {
						String key = it.next();
						// Goods with a null or empty optionsList add nothing to either slot.
						if (goodsMap.get(key) != null && goodsMap.get(key).optionsList != null && goodsMap.get(key).optionsList.size() > 0) {
							double tmp = number[0] + goodsMap.get(key).optionsList.size();
							number[0] = tmp;
							double tmpDouble = 0;
							for (MCartOfflineOptionsModel optionsModel : goodsMap.get(key).optionsList) {
								// Double.valueOf throws on a null or non-numeric options_count,
								// which ends the stream with onError.
								number[1] = number[1] + Double.valueOf(optionsModel.options_count);
								if (Double.valueOf(optionsModel.options_count) == 0) {
									tmpDouble++;
								}
							}
							double d = number[0] - tmpDouble;
							number[0] = d;
						}
					}
					e.onNext(number);
					e.onComplete();
				} else {
					e.onNext(number);
				}
			}
		}).subscribeOn(Schedulers.io());
	}

	/**
	 * 计算给定购物车map所有商品价格(如果指定了特价,则特价优先).
	 * 
	 * @param goodsMap
	 *            商品数据
	 * @return
	 */
	public static Observable<Double> calculateCartPrice(final Map<String, MCartOfflineGoodsModel> goodsMap) {
		// Sums chosen_price * count over every option of every goods entry. Entries mapped to null
		// are skipped, but a non-null entry must have a non-null optionsList, or iterating it
		// fails with onError.
		return Observable.create(new ObservableOnSubscribe<Double>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Double> e) throws Exception {
				double price = 0;
				if (goodsMap != null && goodsMap.size() != 0) {
					Iterator<String> it = goodsMap.keySet().iterator();
					while (it.hasNext()) {
						String key = it.next();
						if (goodsMap.get(key) != null) {
							for (MCartOfflineOptionsModel optionsModel : goodsMap.get(key).optionsList) {
								double count = NumberUtils.toDouble(optionsModel.options_count);
								// Converting count to base units happens only when tiered prices
								// exist or a base special price is set. Otherwise count stays in
								// the chosen unit.
								if (!CollectionUtils.isEmpty(optionsModel.number_price) || optionsModel.specialPrice != -1) {
									// 将当前数量换算成基本单位数量
									switch (optionsModel.units) {
									case "middle_units":
										// Example: options_count "3" in middle_units with
										// base2middle_unit_rate "6" gives a count of 18 base
										// units.
										count = count * NumberUtils.toDouble(goodsMap.get(key).base2middle_unit_rate);
										break;
									case "base_units":
										break;
									case "container_units":
										count = count * NumberUtils.toDouble(goodsMap.get(key).conversion_number);
										break;
									}
								}
								double chosen_price = optionsModel.chosen_price;
								// Without tiered prices or a base special price, the whole price
								// of the larger unit replaces chosen_price, and it is multiplied
								// by the unconverted count.
								if ((optionsModel.number_price == null || optionsModel.number_price.size() == 0) && optionsModel.specialPrice == -1) {// 不含批量价格
									if ("container_units".equals(optionsModel.units)) {
										chosen_price = NumberUtils.toDouble(optionsModel.big_unit_whole_price);
									} else if ("middle_units".equals(optionsModel.units)) {
										chosen_price = NumberUtils.toDouble(optionsModel.middle_unit_whole_price);
									}
								}
								// 特价折算为基本单位单价
								if ("container_units".equals(optionsModel.units) && optionsModel.specialBigPrice != -1) {// 大单位特价
									// Dividing by the base units per chosen unit gives a base-unit
									// price. Example: options_count "2", conversion_number "12",
									// so count is 24; specialBigPrice 60 gives 60 / (24 / 2) = 5,
									// and 5 * 24 adds 120, which is 60 per container. Without
									// conversion, count / options_count is 1 and 60 * 2 gives the
									// same 120.
									chosen_price = optionsModel.specialBigPrice / (count / NumberUtils.toDouble(optionsModel.options_count));
								} else if ("middle_units".equals(optionsModel.units) && optionsModel.specialMiddlePrice != -1) {// 中单位特价
									chosen_price = optionsModel.specialMiddlePrice / (count / NumberUtils.toDouble(optionsModel.options_count));
								} else if ("base_units".equals(optionsModel.units)) {// 基本单位特价
									if (optionsModel.specialPrice != -1 && optionsModel.specialPrice != -1) {// 设置了特价
										chosen_price = optionsModel.specialPrice;
									}
								}
								price = price + chosen_price * count;
							}

						}
					}
					e.onNext(price);
					e.onComplete();
				} else {
					// For a null or empty map, it emits 0.0 without calling onComplete.
					e.onNext(Double.valueOf(price));
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 按照字段拼装一个where语句.
	 * 
	 * @param param
	 */
	private static String buildWhereClause(final String[] param) {
		// Example: {"a", "b"} first builds "a= ? and b= ? and ". Cutting at the last "and" leaves
		// "a= ? and b= ? ", with its trailing space kept.
		StringBuilder clauseBuilder = new StringBuilder("");
		if (param != null && param.length > 0) {
			for (String p : param) {
				clauseBuilder.append(p).append("= ? ").append("and ");
			}
			return clauseBuilder.substring(0, clauseBuilder.lastIndexOf("and"));
		}
		// A null or empty field array yields null rather than an empty string. That null is then
		// passed to SugarRecord as the where clause.
		return null;
	}

	/**
	 * 根据数据库记录还原价格数据.
	 * 
	 * @return
	 */
	public static Observable<Boolean> restoreModifiedPrices(final Collection<MCartOfflineGoodsModel> cartGoods) {
		// Changes the passed goods models in place on a computation thread. Callers should read
		// the restored prices only after TRUE arrives on the main thread.
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
				for (MCartOfflineGoodsModel gs : cartGoods) {
					for (MCartOfflineOptionsModel gop : gs.optionsList) {
						String[] key = { "price_id" };
						// Runs one query per option, matching on price_id. Only the first matching
						// row is used when several share a price_id.
						List<MCartitem> cartItem = SugarRecord.find(MCartitem.class, buildWhereClause(key), gop.price_id);
						if (!CollectionUtils.isEmpty(cartItem)) {
							// Each field is copied only when the stored value is positive, or
							// non-empty for unit. Zero or negative stored values leave the
							// option's current value unchanged.
							if (cartItem.get(0).modifyPrice > 0) {
								gop.specialPrice = cartItem.get(0).modifyPrice;
							}
							if (cartItem.get(0).modifyMiddlePrice > 0) {
								gop.specialMiddlePrice = cartItem.get(0).modifyMiddlePrice;
							}
							if (cartItem.get(0).modifyBigPrice > 0) {
								gop.specialBigPrice = cartItem.get(0).modifyBigPrice;
							}
							if (NumberUtils.toDouble(cartItem.get(0).number) > 0) {
								gop.options_count = cartItem.get(0).number;
							}
							if (!StringUtils.isEmpty(cartItem.get(0).unit)) {
								gop.units = cartItem.get(0).unit;
							}
						}
					}
				}
				// TRUE is emitted even if no option had a stored row. An exception from a query or
				// a null optionsList ends in onError.
				e.onNext(Boolean.TRUE);
				e.onComplete();
			}
		}).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 根据关键字异步查询常用收货地址.
	 * 
	 * @param keyword
	 * @return
	 */
	public static Observable<List<CommonAddress>> loadCommonAddresses(final String keyword) {
		return Observable.create(new ObservableOnSubscribe<List<CommonAddress>>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<List<CommonAddress>> e) throws Exception {
				// A null result from CartManager would reach the subscriber as onError, because
				// RxJava 2 rejects null items.
				e.onNext(CartManager.getAddresses(keyword));
				e.onComplete();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 异步加载分类.
	 * 
	 * @return
	 */
	public static Observable<List<BaseCategory>> loadCategories() {
		return Observable.create(new ObservableOnSubscribe<List<BaseCategory>>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<List<BaseCategory>> e) throws Exception {
				// No observeOn is applied, so subscribers receive the categories on the io thread.
				e.onNext(CartManager.getCategories());
				e.onComplete();
			}
		}).subscribeOn(Schedulers.io());
	}

	/**
	 * 异步加载客户信息.
	 * 
	 * @param clientId
	 *            客户id
	 * @return
	 */
	public static Observable<BaseClient> loadClient(final String clientId) {
		return Observable.create(new ObservableOnSubscribe<BaseClient>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<BaseClient> e) throws Exception {
				// The lookup runs on an io thread, and the client, or onError, is delivered on the
				// main thread.
				e.onNext(CartManager.findClient(clientId));
				e.onComplete();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 异步加载本地缓存的客户信息.
	 * 
	 * @param clientMap
	 * 
	 * @param clientClues
	 * 
	 * @return
	 */
	public static Observable<List<BaseClient>> loadClients(final String clientMap, final String clientClues) {
		return Observable.create(new ObservableOnSubscribe<List<BaseClient>>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<List<BaseClient>> e) throws Exception {
				// clientMap and clientClues are handed to searchClients unchanged.
				e.onNext(CartManager.searchClients(clientMap, clientClues));
				e.onComplete();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 异步加载商品信息,并通过handler返回给调用者.
	 * 
	 * @param searchVal
	 *            用户输入查询的值
	 * @param showStr
	 * @param client_id
	 *            客户id
	 * @param category_id
	 *            分类id
	 * @param ordering
	 *            排序
	 */
	public static void loadGoodsWithMessage(final String searchVal, final String showStr, final String client_id, final String category_id, final String ordering,
			final Handler handler, final boolean isClear) {
		// The search runs on an io thread. flatMap then builds a goods cache from the results, and
		// the outcome reaches handler on the main thread. Message codes: 1, or 4 when isClear,
		// carries the MBaseCache in obj; 2 signals completion; 0 signals any error in the chain.
		Flowable.create(new FlowableOnSubscribe<List<BaseGoods>>() {// 创建一个事件源
				@Override
				public void subscribe(@NonNull FlowableEmitter<List<BaseGoods>> e) throws Exception {
					e.onNext(CartManager.searchGoods(searchVal, showStr, client_id, category_id, ordering));
					e.onComplete();
				}
			}, BackpressureStrategy.BUFFER).flatMap(new Function<List<BaseGoods>, Publisher<MBaseCache>>() {
				@Override
				public Publisher<MBaseCache> apply(@NonNull final List<BaseGoods> goods) throws Exception {
					final StringBuffer buffer = new StringBuffer();
					for (BaseGoods g : goods) {
						// Builds a quoted, comma-separated id list such as 'a','b', for
						// buildGoodsCache.
						buffer.append("'" + g.getGoods_id() + "',");
						// When multiple units are disabled, each goods item is forced to
						// base_units before it is cached. This changes the list elements in place.
						if (!MOrderValetActivity.multiUnitEnabled) {
							g.setOrder_units("base_units");
						}
					}

					// Removes the trailing comma left by the loop above.
					buffer.delete(buffer.length() - 1, buffer.length());
					return Flowable.create(new FlowableOnSubscribe<MBaseCache>() {
						@Override
						public void subscribe(@NonNull FlowableEmitter<MBaseCache> e) throws Exception {
							// 缓存商品数据
							MBaseCache cache = CartManager.buildGoodsCache(buffer.toString(), goods);
							e.onNext(cache);
							e.onComplete();
						}
					}, BackpressureStrategy.BUFFER);
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<MBaseCache>() {
				@Override
				public void onSubscribe(@NonNull Subscription s) {
					// Requests Integer.MAX_VALUE items, which lifts backpressure limits. The chain
					// emits at most one cache anyway.
					s.request(Integer.MAX_VALUE);
				}

				@Override
				public void onNext(@NonNull MBaseCache cache) {
					Message msg = handler.obtainMessage();
					// isClear only selects the message code, 4 instead of 1. The payload is the
					// same either way.
					if (isClear) {
						msg.what = 4;
					} else {
						msg.what = 1;
					}
					msg.obj = cache;
					// The Handler receives the cache before the completion message, because both
					// are sent in order from the main thread.
					handler.sendMessage(msg);
				}

				@Override
				public void onComplete() {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					handler.sendMessage(msg);
				}

				@Override
				public void onError(Throwable t) {
					// The Throwable is not forwarded; the caller only learns that loading failed.
					Message msg = handler.obtainMessage();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			});
	}

	/**
	 * 异步加载商品信息,并通过handler返回给调用者.
	 * 
	 * @param searchVal
	 *            用户输入查询的值
	 * @param showStr
	 * @param client_id
	 *            客户id
	 * @param category_id
	 *            分类id
	 * @param ordering
	 *            排序
	 */
	public static void loadGoodsAndNotify(final String searchVal, final String showStr, final String client_id, final String category_id, final String ordering,
			final Handler handler) {
		Flowable.create(new FlowableOnSubscribe<List<BaseGoods>>() {// 创建一个事件源
				@Override
				public void subscribe(@NonNull FlowableEmitter<List<BaseGoods>> e) throws Exception {
					// Same pipeline as loadGoodsWithMessage, but it uses filterGoods and always
					// sends code 1 for results.
					e.onNext(CartManager.filterGoods(searchVal, showStr, client_id, category_id, ordering));
					e.onComplete();
				}
			}, BackpressureStrategy.BUFFER).flatMap(new Function<List<BaseGoods>, Publisher<MBaseCache>>() {
				@Override
				public Publisher<MBaseCache> apply(@NonNull final List<BaseGoods> goods) throws Exception {
					final StringBuffer buffer = new StringBuffer();
					for (BaseGoods g : goods) {
						buffer.append("'" + g.getGoods_id() + "',");
						if (!MOrderValetActivity.multiUnitEnabled) {
							g.setOrder_units("base_units");
						}
					}

					// This guard lets an empty result still reach buildGoodsCache, with an empty
					// id string, instead of failing on the comma removal.
					if (buffer.length() > 0) {
						buffer.delete(buffer.length() - 1, buffer.length());
					}
					return Flowable.create(new FlowableOnSubscribe<MBaseCache>() {
						@Override
						public void subscribe(@NonNull FlowableEmitter<MBaseCache> e) throws Exception {
							// 缓存商品数据
							MBaseCache cache = CartManager.buildGoodsCache(buffer.toString(), goods);
							e.onNext(cache);
							e.onComplete();
						}
					}, BackpressureStrategy.BUFFER);
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<MBaseCache>() {
				@Override
				public void onSubscribe(@NonNull Subscription s) {
					s.request(Integer.MAX_VALUE);
				}

				@Override
				public void onNext(@NonNull MBaseCache cache) {
					Message msg = handler.obtainMessage();
					// There is no clear flag here, so results always use code 1.
					msg.what = 1;
					msg.obj = cache;
					handler.sendMessage(msg);
				}

				@Override
				public void onComplete() {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					handler.sendMessage(msg);
				}

				@Override
				public void onError(Throwable t) {
					Message msg = handler.obtainMessage();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			});
	}

	/**
	 * 异步保存客户信息.
	 * 
	 * @param clients
	 *            客户
	 * @return
	 */
	public static Observable<Boolean> saveClients(final List<BaseClient> clients) {
		// Emits no Boolean, only onComplete on the io thread. An exception thrown by CartManager
		// arrives as onError.
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
				CartManager.saveClients(clients);
				e.onComplete();
			}
		}).subscribeOn(Schedulers.io());

	}

	/**
	 * 异步保存商品单位价格信息.
	 * 
	 * @param goodsPrices
	 * 
	 * @return
	 */
	public static Observable<Boolean> saveGoodsPrices(final List<BaseGoodsPrice> goodsPrices) {
		// Same completion-only contract as saveClients, for goods prices.
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
				CartManager.savePrices(goodsPrices);
				e.onComplete();
			}
		}).subscribeOn(Schedulers.io());

	}

	/**
	 * 异步保存分类信息.
	 * 
	 * @param categories
	 * 
	 * @return
	 */
	public static Observable<Boolean> saveCategories(final List<BaseCategory> categories) {
		// Same completion-only contract, for categories.
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
				CartManager.saveCategories(categories);
				e.onComplete();
			}
		}).subscribeOn(Schedulers.io());
	}

	/**
	 * 异步保存常用收货地址.
	 * 
	 * @param commonAddresses
	 *            常用收获地址
	 * @return
	 */
	public static Observable<Boolean> saveCommonAddresses(final List<CommonAddress> commonAddresses) {
		// Same completion-only contract, for addresses.
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
				CartManager.saveAddresses(commonAddresses);
				e.onComplete();
			}
		}).subscribeOn(Schedulers.io());

	}

	/**
	 * 异步保存商品信息.
	 * 
	 * @param goods
	 *            商品
	 * @return
	 */
	public static Observable<Boolean> saveGoods(final List<BaseGoods> goods) {
		// Same completion-only contract, for goods.
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
				CartManager.saveGoods(goods);
				e.onComplete();
			}
		}).subscribeOn(Schedulers.io());

	}
}
