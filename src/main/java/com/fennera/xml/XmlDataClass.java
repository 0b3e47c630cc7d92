/*
 * Holds the program's record data as plain value objects, one nested class per kind of record,
 * with every value except three int or double fields kept as a String. Each class is only private
 * fields with getters and setters, and no setter checks, trims or converts its argument. Null,
 * empty or malformed text is stored exactly as given, and any parsing of dates, numbers or
 * coordinates is left to the caller. The classes never hold references to one another; they are
 * tied together only by repeated key strings such as group_no, user_no, course_no, schedule_no and
 * contact_no. Fifteen of the seventeen classes are Serializable with a fixed version number of 1,
 * four are inner classes that need an enclosing instance, and TrackTable adds a field-by-field
 * clone.
 */
package com.fennera.xml;

import java.io.Serializable;

import com.fennera.main.R;

/**
 * XmlDataClass
 * 「XMLデータ格納用ゲッターセッター」
 *
 */
public abstract class XmlDataClass implements Serializable{
	/** シリアルバージョン番号 */
	private static final long serialVersionUID = 1L;

	/** AttestData */
	public static class AttestData implements Serializable{
		/** シリアルバージョン番号 */
		private static final long serialVersionUID = 1L;
		/**
		 * This field has no initializer, like the other two, so each getter returns null until its
		 * setter runs.
		 */
		private String  authorityKbn;
		/**
		 * Both usage dates are plain text, so ordering or comparing them as dates only works if
		 * every writer uses the same fixed-width format; nothing in this class parses or checks
		 * them.
		 */
		private String  useStartDate;
		private String  useStopDate;
		/**
		 * Returns the stored reference as is, which may be null or empty; no default is
		 * substituted.
		 */
		public String getAuthorityKbn() {
			return authorityKbn;
		}
		public void setAuthorityKbn(String authorityKbn) {
			this.authorityKbn = authorityKbn;
		}
		public String getUseStartDate() {
			return useStartDate;
		}
		public void setUseStartDate(String useStartDate) {
			this.useStartDate = useStartDate;
		}
		public String getUseStopDate() {
			return useStopDate;
		}
		public void setUseStopDate(String useStopDate) {
			this.useStopDate = useStopDate;
		}

	}


	/** AttestTable */
	public static class AttestTable {
		/**
		 * Unlike AttestData, this class does not implement Serializable, so an AttestTable cannot
		 * be written with Java serialization or passed where a Serializable value is required.
		 */
		private String  attest_no;
	    private String  attest_id;
	    private String  pass_word;
	    private String  attest_nm;
	    private String  user_no;
	    private String  group_no;
	    /**
	     * The last three fields hold the same kinds of values as AttestData's three fields, under
	     * underscore names; no method here converts between the two classes, so a copy from one to
	     * the other has to be made field by field.
	     */
	    private String  authority_kbn;
	    private String  use_start_date;
	    private String  use_stop_date;
		/**
		 * Like every getter in this file, it has no side effects, so calling it any number of
		 * times, in any order, is harmless.
		 */
		public String getAttest_no() {
			return attest_no;
		}
		public void setAttest_no(String attest_no) {
			this.attest_no = attest_no;
		}
		public String getAttest_id() {
			return attest_id;
		}
		public void setAttest_id(String attest_id) {
			this.attest_id = attest_id;
		}
		public String getPass_word() {
			return pass_word;
		}
		public void setPass_word(String pass_word) {
			this.pass_word = pass_word;
		}
		public String getAttest_nm() {
			return attest_nm;
		}
		public void setAttest_nm(String attest_nm) {
			this.attest_nm = attest_nm;
		}
		public String getUser_no() {
			return user_no;
		}
		public void setUser_no(String user_no) {
			this.user_no = user_no;
		}
		public String getGroup_no() {
			return group_no;
		}
		public void setGroup_no(String group_no) {
			this.group_no = group_no;
		}
		public String getAuthority_kbn() {
			return authority_kbn;
		}
		public void setAuthority_kbn(String authority_kbn) {
			this.authority_kbn = authority_kbn;
		}
		public String getUse_start_date() {
			return use_start_date;
		}
		public void setUse_start_date(String use_start_date) {
			this.use_start_date = use_start_date;
		}
		public String getUse_stop_date() {
			return use_stop_date;
		}
		public void setUse_stop_date(String use_stop_date) {
			this.use_stop_date = use_stop_date;
		}
	}

	/** GroupTable */
	public static class GroupTable implements Serializable {
		/** シリアルバージョン番号 */
		private static final long serialVersionUID = 1L;
		/**
		 * group_no is the key that MemberTable, ScheduleTable, CourseTable and the contact classes
		 * repeat in their own group_no fields; none of these classes checks that a matching
		 * GroupTable exists.
		 */
		private String  group_no;
		private String  class_sbt;
		private String  group_nm;
		private String  user_no;
		private String  product_no;
		private String  cond_flg;
		private String  groupType;
		/**
		 * These six coordinate strings start as "" rather than null, so a new GroupTable reports
		 * an empty string for every position until a setter runs; a setter may still store null,
		 * after which the getter returns null.
		 */
		private String  localLatitude = "";
		private String  localLongitude = "";
		private String  lastTrackLatitude = "";
		private String  lastTrackLongitude = "";
		/**
		 * Unlike the coordinate fields beside it, strTrackDate has no initializer and starts as
		 * null.
		 */
		private String  strTrackDate;
		private String  meetingLatitude = "";
		private String  meetingLongitude = "";
		/**
		 * Starts at 0, so a distance that was never set cannot be told apart from a distance that
		 * really is zero.
		 */
		private double  distance = 0;
		private String  strContractListTitle;
		/**
		 * Starts at -1, so -1 after construction means no setter has changed it, unless a caller
		 * stored -1 itself. Deserialization does not run this initializer: reading a stream that
		 * lacks this field leaves it at 0, not -1, and the coordinate strings above come back as
		 * null, not "".
		 */
		private int  	contractReciveflag = -1;

		public String getStrTrackDate() {
			return strTrackDate;
		}
		public void setStrTrackDate(String strTrackDate) {
			this.strTrackDate = strTrackDate;
		}
		public String getLastTrackLatitude() {
			return lastTrackLatitude;
		}
		public void setLastTrackLatitude(String lastTrackLatitude) {
			this.lastTrackLatitude = lastTrackLatitude;
		}
		public String getLastTrackLongitude() {
			return lastTrackLongitude;
		}
		public void setLastTrackLongitude(String lastTrackLongitude) {
			this.lastTrackLongitude = lastTrackLongitude;
		}
		public String getMeetingLatitude() {
			return meetingLatitude;
		}
		public void setMeetingLatitude(String meetingLatitude) {
			this.meetingLatitude = meetingLatitude;
		}
		public String getMeetingLongitude() {
			return meetingLongitude;
		}
		public void setMeetingLongitude(String meetingLongitude) {
			this.meetingLongitude = meetingLongitude;
		}
		/**
		 * Returns the primitive directly; unlike the String getters it can never be null.
		 */
		public double getDistance() {
			return distance;
		}
		/**
		 * Any double is accepted, including negative values and NaN; nothing here clamps or
		 * rejects it.
		 */
		public void setDistance(double distance) {
			this.distance = distance;
		}
		public String getStrContractListTitle() {
			return strContractListTitle;
		}
		public void setStrContractListTitle(String strContractListTitle) {
			this.strContractListTitle = strContractListTitle;
		}
		/**
		 * An int field, unlike the String fields, so a caller reads the value without parsing, and
		 * it can never be null.
		 */
		public int getContractReciveflag() {
			return contractReciveflag;
		}
		public void setContractReciveflag(int contractReciveflag) {
			this.contractReciveflag = contractReciveflag;
		}
		/**
		 * @return group_no
		 */
		public String getGroup_no() {
			// The stored key is returned as is; the class keeps no link to the group record it
			// names.
			return group_no;
		}
		/**
		 * @param group_no セットする group_no
		 */
		public void setGroup_no(String group_no) {
			this.group_no = group_no;
		}
		/**
		 * @return class_sbt
		 */
		public String getClass_sbt() {
			// class_sbt holds the same kind of value as DeviceData's classSbt under a different
			// name; nothing here maps one onto the other.
			return class_sbt;
		}
		/**
		 * @param class_sbt セットする class_sbt
		 */
		public void setClass_sbt(String class_sbt) {
			this.class_sbt = class_sbt;
		}
		/**
		 * @return group_nm
		 */
		public String getGroup_nm() {
			return group_nm;
		}
		/**
		 * @param group_nm セットする group_nm
		 */
		public void setGroup_nm(String group_nm) {
			this.group_nm = group_nm;
		}
		/**
		 * @return user_no
		 */
		public String getUser_no() {
			return user_no;
		}
		/**
		 * @param user_no セットする user_no
		 */
		public void setUser_no(String user_no) {
			this.user_no = user_no;
		}
		/**
		 * @return product_no
		 */
		public String getProduct_no() {
			return product_no;
		}
		/**
		 * @param product_no セットする product_no
		 */
		public void setProduct_no(String product_no) {
			this.product_no = product_no;
		}
		/**
		 * @return cond_flg
		 */
		public String getCond_flg() {
			// cond_flg is a String, so comparing it against a flag value needs equals; == compares
			// object identity and can fail for equal text.
			return cond_flg;
		}
		/**
		 * @param cond_flg セットする cond_flg
		 */
		public void setCond_flg(String cond_flg) {
			this.cond_flg = cond_flg;
		}

		/**
		 * groupType has no initializer and starts as null, unlike the coordinate fields that
		 * follow it.
		 */
		public String getGroupType() {
			return groupType;
		}
		public void setGroupType(String groupType) {
			this.groupType = groupType;
		}
		/**
		 * Returns "" for a new instance because of the field initializer, not null.
		 */
		public String getLocalLatitude() {
			return localLatitude;
		}
		public void setLocalLatitude(String localLatitude) {
			this.localLatitude = localLatitude;
		}
		public String getLocalLongitude() {
			return localLongitude;
		}
		public void setLocalLongitude(String localLongitude) {
			this.localLongitude = localLongitude;
		}
	}

	/** メンバーテーブル  */
	public static class MemberTable implements Serializable {
		/** シリアルバージョン番号 */
		private static final long serialVersionUID = 1L;
		/**
		 * Each field starts as null, and the class holds no other state.
		 */
		private String  member_no;
		private String  member_nm;
		/**
		 * user_no and group_no are key strings repeated from UserTable and GroupTable; a
		 * MemberTable stores them without checking that the records exist.
		 */
		private String  user_no;
		private String  group_no;

		/**
		 * The member key is returned unchanged; it is not trimmed or normalised.
		 */
		public String getMember_no() {
			return member_no;
		}

		public void setMember_no(String member_no) {
			this.member_no = member_no;
		}

		public String getMember_nm() {
			return member_nm;
		}

		/**
		 * Stores the reference as given, including null or an empty string.
		 */
		public void setMember_nm(String member_nm) {
			this.member_nm = member_nm;
		}

		public String getUser_no() {
			return user_no;
		}

		public void setUser_no(String user_no) {
			this.user_no = user_no;
		}

		public String getGroup_no() {
			return group_no;
		}

		public void setGroup_no(String group_no) {
			this.group_no = group_no;
		}

	}


	/** ユーザーテーブル  */
	public static class UserTable implements Serializable {
		/** シリアルバージョン番号 */
		private static final long serialVersionUID = 1L;
		/**
		 * user_no is the key that MemberTable, GroupTable, AttestTable and ProductRentTable also
		 * carry.
		 */
		private String  user_no;
		private String  user_nm;
	    private String  tanto_nm;
	    private String  tel_no;
	    /**
	     * Stored exactly as given; no format is checked, so any text, empty text or null can end
	     * up here.
	     */
	    private String  e_mail;
	    private String  contract_date;
	    /**
	     * The usage dates are text, so they compare correctly as dates only when every writer uses
	     * one fixed-width format.
	     */
	    private String  use_start_date;
	    private String  use_stop_date;
	    /**
	     * Compare this flag with equals rather than ==, since it is a String.
	     */
	    private String  cond_flg;
	    /**
	     * ins_date and up_date are kept as unparsed text, just like their copies in the product,
	     * course and process classes.
	     */
	    private String  ins_date;
	    private String  up_date;
		public String getUser_no() {
			return user_no;
		}
		public void setUser_no(String user_no) {
			this.user_no = user_no;
		}
		/**
		 * Returns whatever was last set, so null is possible before the first call to the setter.
		 */
		public String getUser_nm() {
			return user_nm;
		}
		public void setUser_nm(String user_nm) {
			this.user_nm = user_nm;
		}
		public String getTanto_nm() {
			return tanto_nm;
		}
		public void setTanto_nm(String tanto_nm) {
			this.tanto_nm = tanto_nm;
		}
		public String getTel_no() {
			return tel_no;
		}
		public void setTel_no(String tel_no) {
			this.tel_no = tel_no;
		}
		public String getE_mail() {
			return e_mail;
		}
		public void setE_mail(String e_mail) {
			this.e_mail = e_mail;
		}
		public String getContract_date() {
			return contract_date;
		}
		public void setContract_date(String contract_date) {
			this.contract_date = contract_date;
		}
		public String getUse_start_date() {
			return use_start_date;
		}
		public void setUse_start_date(String use_start_date) {
			this.use_start_date = use_start_date;
		}
		public String getUse_stop_date() {
			return use_stop_date;
		}
		public void setUse_stop_date(String use_stop_date) {
			this.use_stop_date = use_stop_date;
		}
		public String getCond_flg() {
			return cond_flg;
		}
		public void setCond_flg(String cond_flg) {
			this.cond_flg = cond_flg;
		}
		public String getIns_date() {
			return ins_date;
		}
		public void setIns_date(String ins_date) {
			this.ins_date = ins_date;
		}
		public String getUp_date() {
			return up_date;
		}
		public void setUp_date(String up_date) {
			this.up_date = up_date;
		}
	}


	/** スケジュールテーブル  */
	public static class ScheduleTable implements Serializable {
		/** シリアルバージョン番号 */
		private static final long serialVersionUID = 1L;
		/**
		 * schedule_no is the key that ContactTableHeader, ContactTable and TrackTable also carry.
		 */
		private String  schedule_no;
		private String  group_no;
		/**
		 * Links the schedule to a course through the same course_no text used by CourseTable and
		 * ProcessTable; the link is only a string, and nothing here resolves it.
		 */
		private String  course_no;
		/**
		 * Kept as text; nothing here orders schedules by this value or checks its format.
		 */
		private String  schedule_date;
		public String getSchedule_no() {
			return schedule_no;
		}
		public void setSchedule_no(String schedule_no) {
			this.schedule_no = schedule_no;
		}
		public String getGroup_no() {
			return group_no;
		}
		public void setGroup_no(String group_no) {
			this.group_no = group_no;
		}
		public String getCourse_no() {
			return course_no;
		}
		public void setCourse_no(String course_no) {
			this.course_no = course_no;
		}
		public String getSchedule_date() {
			return schedule_date;
		}
		public void setSchedule_date(String schedule_date) {
			this.schedule_date = schedule_date;
		}
	}


	/**  機種テーブル */
	public class ProductMasterTable{
		/**
		 * This class is an inner class, not static, so creating one needs an enclosing
		 * XmlDataClass instance (outer.new ProductMasterTable()); because XmlDataClass is
		 * abstract, that instance must belong to a concrete subclass. It is also not Serializable.
		 */
		private String  product_no;
	    private String  product_callnm;
	    private String  product_nm;
	    private String  os;
	    private String  maker_nm;
	    private String  carrier;
	    private String  weight;
	    private String  resolution;
	    private String  release_date;
	    private String  introduction_date;
	    /**
	     * device_no holds the same kind of value as DeviceData's deviceNo; nothing here keeps the
	     * two in step.
	     */
	    private String  device_no;
	    /**
	     * A String flag, so compare it with equals.
	     */
	    private String  cond_flg;
	    private String  ins_date;
	    private String  up_date;
		/**
		 * product_no is the key that GroupTable, ProductRentTable and DeviceData also carry.
		 */
		public String getProduct_no() {
			return product_no;
		}
		public void setProduct_no(String product_no) {
			this.product_no = product_no;
		}
		public String getProduct_callnm() {
			return product_callnm;
		}
		public void setProduct_callnm(String product_callnm) {
			this.product_callnm = product_callnm;
		}
		public String getProduct_nm() {
			return product_nm;
		}
		public void setProduct_nm(String product_nm) {
			this.product_nm = product_nm;
		}
		public String getOs() {
			return os;
		}
		public void setOs(String os) {
			this.os = os;
		}
		/**
		 * The order of these accessors differs from the order of the fields, which changes nothing
		 * about behaviour.
		 */
		public String getCarrier() {
			return carrier;
		}
		public void setCarrier(String carrier) {
			this.carrier = carrier;
		}
		public String getMaker_nm() {
			return maker_nm;
		}
		public void setMaker_nm(String maker_nm) {
			this.maker_nm = maker_nm;
		}
		/**
		 * Weight and resolution are stored as text, so any unit or formatting is whatever the
		 * writer supplied.
		 */
		public String getWeight() {
			return weight;
		}
		public void setWeight(String weight) {
			this.weight = weight;
		}
		public String getResolution() {
			return resolution;
		}
		public void setResolution(String resolution) {
			this.resolution = resolution;
		}
		public String getRelease_date() {
			return release_date;
		}
		public void setRelease_date(String release_date) {
			this.release_date = release_date;
		}
		public String getIntroduction_date() {
			return introduction_date;
		}
		public void setIntroduction_date(String introduction_date) {
			this.introduction_date = introduction_date;
		}
		public String getDevice_no() {
			return device_no;
		}
		public void setDevice_no(String device_no) {
			this.device_no = device_no;
		}
		public String getCond_flg() {
			return cond_flg;
		}
		public void setCond_flg(String cond_flg) {
			this.cond_flg = cond_flg;
		}
		public String getIns_date() {
			return ins_date;
		}
		public void setIns_date(String ins_date) {
			this.ins_date = ins_date;
		}
		public String getUp_date() {
			return up_date;
		}
		public void setUp_date(String up_date) {
			this.up_date = up_date;
		}
	}


	/** 機種貸出テーブル */
	public class ProductRentTable implements Serializable{
		/** シリアルバージョン番号 */
		private static final long serialVersionUID = 1L;
		/**
		 * An inner class like ProductMasterTable, so it needs an enclosing XmlDataClass instance.
		 * When an instance is serialized, its hidden reference to that enclosing object is written
		 * too, so the enclosing instance's own serializable fields travel with it.
		 */
		private String  product_no;
		/**
		 * product_no together with product_seq names one rental entry; a product_no alone may
		 * match several entries.
		 */
		private String  product_seq;
		private String  user_no;
		/**
		 * The four day fields are unparsed text; no check ties them to one another or keeps them
		 * in any order.
		 */
		private String  lending_ex_day;
		private String  lending_day;
		private String  collection_ex_day;
		private String  collection_day;
		/**
		 * From here on the fields come in pairs, each _lend field followed by a _coll partner of
		 * the same kind; setting one does not touch the other.
		 */
		private String  call_lend;
		private String  call_coll;
		private String  info1_lend;
		private String  info1_coll;
		private String  info2_lend;
		private String  info2_coll;
		private String  comm1_lend;
		private String  comm1_coll;
		private String  comm2_lend;
		private String  comm2_coll;
		/**
		 * Returns the stored product key; it is not checked against ProductMasterTable.
		 */
		public String getProduct_no() {
			return product_no;
		}
		public void setProduct_no(String product_no) {
			this.product_no = product_no;
		}
		public String getProduct_seq() {
			return product_seq;
		}
		public void setProduct_seq(String product_seq) {
			this.product_seq = product_seq;
		}
		public String getUser_no() {
			return user_no;
		}
		public void setUser_no(String user_no) {
			this.user_no = user_no;
		}
		/**
		 * Returns null until set, since no day field has a default value.
		 */
		public String getLending_ex_day() {
			return lending_ex_day;
		}
		public void setLending_ex_day(String lending_ex_day) {
			this.lending_ex_day = lending_ex_day;
		}
		public String getLending_day() {
			return lending_day;
		}
		public void setLending_day(String lending_day) {
			this.lending_day = lending_day;
		}
		public String getCollection_ex_day() {
			return collection_ex_day;
		}
		public void setCollection_ex_day(String collection_ex_day) {
			this.collection_ex_day = collection_ex_day;
		}
		public String getCollection_day() {
			return collection_day;
		}
		public void setCollection_day(String collection_day) {
			this.collection_day = collection_day;
		}
		/**
		 * The getter and setter pairs follow the field order, so each _lend accessor sits directly
		 * before its _coll partner.
		 */
		public String getCall_lend() {
			return call_lend;
		}
		public void setCall_lend(String call_lend) {
			this.call_lend = call_lend;
		}
		public String getCall_coll() {
			return call_coll;
		}
		public void setCall_coll(String call_coll) {
			this.call_coll = call_coll;
		}
		public String getInfo1_lend() {
			return info1_lend;
		}
		public void setInfo1_lend(String info1_lend) {
			this.info1_lend = info1_lend;
		}
		public String getInfo1_coll() {
			return info1_coll;
		}
		public void setInfo1_coll(String info1_coll) {
			this.info1_coll = info1_coll;
		}
		public String getInfo2_lend() {
			return info2_lend;
		}
		public void setInfo2_lend(String info2_lend) {
			this.info2_lend = info2_lend;
		}
		public String getInfo2_coll() {
			return info2_coll;
		}
		public void setInfo2_coll(String info2_coll) {
			this.info2_coll = info2_coll;
		}
		public String getComm1_lend() {
			return comm1_lend;
		}
		public void setComm1_lend(String comm1_lend) {
			this.comm1_lend = comm1_lend;
		}
		public String getComm1_coll() {
			return comm1_coll;
		}
		public void setComm1_coll(String comm1_coll) {
			this.comm1_coll = comm1_coll;
		}
		public String getComm2_lend() {
			return comm2_lend;
		}
		public void setComm2_lend(String comm2_lend) {
			this.comm2_lend = comm2_lend;
		}
		public String getComm2_coll() {
			return comm2_coll;
		}
		public void setComm2_coll(String comm2_coll) {
			this.comm2_coll = comm2_coll;
		}
	}



	/**  行動範囲マスタ */
	public class CourseMasterTable implements Serializable{
		/** シリアルバージョン番号 */
		private static final long serialVersionUID = 1L;
		/**
		 * An inner class, not static, so creating one requires outer.new CourseMasterTable() on an
		 * instance of a concrete XmlDataClass subclass; serializing it also writes that enclosing
		 * instance.
		 */
		private String  course_no;
		private String  course_nm;
	    /**
	     * area_kbn, category1 and category2 are free text; nothing here limits them to known
	     * values.
	     */
	    private String  area_kbn;
	    private String  category1;
	    private String  category2;
	    /**
	     * Compare with equals, because the flag is a String.
	     */
	    private String  cond_flg;
	    private String  ins_date;
	    private String  up_date;
		/**
		 * course_no is the key that ScheduleTable, CourseTable, ProcessMasterTable, ProcessTable
		 * and TrackTable also carry.
		 */
		public String getCourse_no() {
			return course_no;
		}
		public void setCourse_no(String course_no) {
			this.course_no = course_no;
		}
		public String getCourse_nm() {
			return course_nm;
		}
		public void setCourse_nm(String course_nm) {
			this.course_nm = course_nm;
		}
		public String getArea_kbn() {
			return area_kbn;
		}
		public void setArea_kbn(String area_kbn) {
			this.area_kbn = area_kbn;
		}
		public String getCategory1() {
			return category1;
		}
		public void setCategory1(String category1) {
			this.category1 = category1;
		}
		public String getCategory2() {
			return category2;
		}
		public void setCategory2(String category2) {
			this.category2 = category2;
		}
		public String getCond_flg() {
			return cond_flg;
		}
		public void setCond_flg(String cond_flg) {
			this.cond_flg = cond_flg;
		}
		public String getIns_date() {
			return ins_date;
		}
		public void setIns_date(String ins_date) {
			this.ins_date = ins_date;
		}
		public String getUp_date() {
			return up_date;
		}
		public void setUp_date(String up_date) {
			this.up_date = up_date;
		}
	}


	/** 行動範囲テーブル */
	public static class CourseTable  implements Serializable{
		/** シリアルバージョン番号 */
		private static final long serialVersionUID = 1L;
		/**
		 * A static nested class, unlike CourseMasterTable, so it can be built with new
		 * XmlDataClass.CourseTable() without any enclosing instance.
		 */
		private String  course_no;
		private String  course_nm;
	    /**
	     * course_date is held as text; it is a separate field from ProcessTable's courseDate, and
	     * nothing keeps the two in sync.
	     */
	    private String  course_date;
	    private String  cond_flg;
	    private String  ins_date;
	    private String  up_date;
	    /**
	     * Ties this course entry to a group by key only; no GroupTable reference is held.
	     */
	    private String  group_no;
		public String getCourse_no() {
			return course_no;
		}
		public void setCourse_no(String course_no) {
			this.course_no = course_no;
		}
		public String getCourse_nm() {
			return course_nm;
		}
		public void setCourse_nm(String course_nm) {
			this.course_nm = course_nm;
		}
		public String getCourse_date() {
			return course_date;
		}
		public void setCourse_date(String course_date) {
			this.course_date = course_date;
		}
		public String getCond_flg() {
			return cond_flg;
		}
		public void setCond_flg(String cond_flg) {
			this.cond_flg = cond_flg;
		}
		public String getIns_date() {
			return ins_date;
		}
		public void setIns_date(String ins_date) {
			this.ins_date = ins_date;
		}
		public String getUp_date() {
			return up_date;
		}
		public void setUp_date(String up_date) {
			this.up_date = up_date;
		}
		/**
		 * Returns null until set, since the field has no initializer.
		 */
		public String getGroup_no() {
			return group_no;
		}
		public void setGroup_no(String group_no) {
			this.group_no = group_no;
		}
	}


	/**  過程マスタ */
	public class  ProcessMasterTable implements Serializable{
		/** シリアルバージョン番号 */
		private static final long serialVersionUID = 1L;
		/**
		 * An inner class, not static, so it needs an enclosing XmlDataClass instance, and
		 * serializing it also writes that instance.
		 */
		private String  course_no;
		/**
		 * course_no together with process_no picks out one spot within a course.
		 */
		private String  process_no;
		private String  spot_nm;
		private String  address;
		/**
		 * Latitude and longitude are strings; turning them into numbers is left to the reader, and
		 * a malformed value is stored without error.
		 */
		private String  latitude;
		private String  longitude;
		private String  spot_comm;
		/**
		 * Stored as text exactly as set; nothing here loads or checks what it refers to.
		 */
		private String  spot_img;
		private String  cond_flg;
		private String  ins_date;
		private String  up_date;
		public String getCourse_no() {
			return course_no;
		}
		public void setCourse_no(String course_no) {
			this.course_no = course_no;
		}
		public String getProcess_no() {
			return process_no;
		}
		public void setProcess_no(String process_no) {
			this.process_no = process_no;
		}
		public String getSpot_nm() {
			return spot_nm;
		}
		public void setSpot_nm(String spot_nm) {
			this.spot_nm = spot_nm;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getLatitude() {
			return latitude;
		}
		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}
		public String getLongitude() {
			return longitude;
		}
		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}
		public String getSpot_comm() {
			return spot_comm;
		}
		public void setSpot_comm(String spot_comm) {
			this.spot_comm = spot_comm;
		}
		public String getSpot_img() {
			return spot_img;
		}
		public void setSpot_img(String spot_img) {
			this.spot_img = spot_img;
		}
		public String getCond_flg() {
			return cond_flg;
		}
		public void setCond_flg(String cond_flg) {
			this.cond_flg = cond_flg;
		}
		public String getIns_date() {
			return ins_date;
		}
		public void setIns_date(String ins_date) {
			this.ins_date = ins_date;
		}
		public String getUp_date() {
			return up_date;
		}
		public void setUp_date(String up_date) {
			this.up_date = up_date;
		}
	}


	/** 過程テーブル */
	public static class ProcessTable implements Serializable{
		/** シリアルバージョン番号 */
		private static final long serialVersionUID = 1L;
		/**
		 * Holds the same course, process and spot fields as ProcessMasterTable plus spot_date,
		 * strIcon and courseDate, but as a static class it needs no enclosing instance.
		 */
		private String  course_no;
		private String  process_no;
		private String  spot_nm;
		/**
		 * Starts as "" rather than null, so getAddress returns an empty string until set, while
		 * latitude, longitude and the other fields start as null.
		 */
		private String  address = "";
		private String  latitude;
		private String  longitude;
		/**
		 * Kept as text, with no format check.
		 */
		private String  spot_date;
		private String  spot_comm;
		private String  spot_img;
		private String  cond_flg;
		private String  ins_date;
		private String  up_date;
		/**
		 * Unlike TrackTable's strIcon, this field has no default and starts as null.
		 */
		private String  strIcon;
		/**
		 * Starts as "", the only field besides address with a non-null initial value;
		 * deserializing a stream that lacks it leaves it null instead.
		 */
		private String  courseDate = "";
		/**
		 * Returns "" for a new instance, or whatever the setter stored last, including null.
		 */
		public String getCourseDate() {
			return courseDate;
		}
		public void setCourseDate(String courseDate) {
			this.courseDate = courseDate;
		}
		public String getCourse_no() {
			return course_no;
		}
		public void setCourse_no(String course_no) {
			this.course_no = course_no;
		}
		public String getProcess_no() {
			return process_no;
		}
		public void setProcess_no(String process_no) {
			this.process_no = process_no;
		}
		public String getSpot_nm() {
			return spot_nm;
		}
		public void setSpot_nm(String spot_nm) {
			this.spot_nm = spot_nm;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getLatitude() {
			return latitude;
		}
		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}
		public String getLongitude() {
			return longitude;
		}
		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}
		public String getSpot_date() {
			return spot_date;
		}
		public void setSpot_date(String spot_date) {
			this.spot_date = spot_date;
		}
		public String getSpot_comm() {
			return spot_comm;
		}
		public void setSpot_comm(String spot_comm) {
			this.spot_comm = spot_comm;
		}
		public String getSpot_img() {
			return spot_img;
		}
		public void setSpot_img(String spot_img) {
			this.spot_img = spot_img;
		}
		public String getCond_flg() {
			return cond_flg;
		}
		public void setCond_flg(String cond_flg) {
			this.cond_flg = cond_flg;
		}
		public String getIns_date() {
			return ins_date;
		}
		public void setIns_date(String ins_date) {
			this.ins_date = ins_date;
		}
		public String getUp_date() {
			return up_date;
		}
		public void setUp_date(String up_date) {
			this.up_date = up_date;
		}
		public String getStrIcon() {
			return strIcon;
		}
		public void setStrIcon(String strIcon) {
			this.strIcon = strIcon;
		}
	}


	/** コンタクトヘッダーテーブル */
	public static class ContactTableHeader   implements Serializable{
		/** シリアルバージョン番号 */
		private static final long serialVersionUID = 1L;
		/**
		 * contact_no is the key shared with ContactToTable, ContactTable and TrackTable.
		 */
		private String  contact_no;
		private String  contact_date;
		private String  group_no;
		private String  message;
		/**
		 * Links the contact to a schedule through the same text key ScheduleTable uses.
		 */
		private String  schedule_no;
		/**
		 * The only camelCase field in this class; it has no counterpart in ContactTable, which
		 * otherwise carries the same five fields.
		 */
		private String  contactSbt;

		public String getContact_no() {
			return contact_no;
		}
		public void setContact_no(String contact_no) {
			this.contact_no = contact_no;
		}
		public String getContact_date() {
			return contact_date;
		}
		public void setContact_date(String contact_date) {
			this.contact_date = contact_date;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public String getGroup_no() {
			return group_no;
		}
		public void setGroup_no(String group_no) {
			this.group_no = group_no;
		}
		public String getSchedule_no() {
			return schedule_no;
		}
		public void setSchedule_no(String schedule_no) {
			this.schedule_no = schedule_no;
		}

		/**
		 * Returns null until set; nothing restricts it to particular values.
		 */
		public String getContactSbt() {
			return contactSbt;
		}
		public void setContactSbt(String contactSbt) {
			this.contactSbt = contactSbt;
		}
	}


	/** コンタクト送信先テーブル */
	public static class ContactToTable   implements Serializable{
		/** シリアルバージョン番号 */
		private static final long serialVersionUID = 1L;
		/**
		 * contact_no together with contact_seq names one recipient entry, so several entries can
		 * share one contact_no.
		 */
		private String  contact_no;
	    private String  contact_seq;
	    /**
	     * The last four fields repeat GroupTable's strContractListTitle and contractReciveflag
	     * plus a group key and name; setting them here does not touch any GroupTable.
	     */
	    private String  strContractListTitle;
	    private String  group_no;
		private String  groupName;
	    /**
	     * Starts at -1, like the fields of the same name in GroupTable and TrackTable;
	     * deserializing a stream that lacks this field gives 0 instead.
	     */
	    private int 	contractReciveflag = -1;

		public String getStrContractListTitle() {
			return strContractListTitle;
		}
		public void setStrContractListTitle(String strContractListTitle) {
			this.strContractListTitle = strContractListTitle;
		}
		public int getContractReciveflag() {
			return contractReciveflag;
		}
		public void setContractReciveflag(int contractReciveflag) {
			this.contractReciveflag = contractReciveflag;
		}
		/**
		 * Holds the group name as a separate string, so it can differ from the current name in
		 * GroupTable for the same group_no.
		 */
		public String getGroupName() {
			return groupName;
		}
		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}
		public String getContact_no() {
			return contact_no;
		}
		public void setContact_no(String contact_no) {
			this.contact_no = contact_no;
		}
		public String getContact_seq() {
			return contact_seq;
		}
		public void setContact_seq(String contact_seq) {
			this.contact_seq = contact_seq;
		}
		public String getGroup_no() {
			return group_no;
		}
		public void setGroup_no(String group_no) {
			this.group_no = group_no;
		}
	}


	/** コンタクトテーブル */
	public static class ContactTable   implements Serializable{
		/** シリアルバージョン番号 */
		private static final long serialVersionUID = 1L;
		/**
		 * Carries the same five fields as ContactTableHeader, without contactSbt.
		 */
		private String  contact_no;
		private String  contact_date;
		private String  message;
		private String  group_no;
		/**
		 * Returns to ScheduleTable through this text key only.
		 */
		private String  schedule_no;

		public String getContact_no() {
			return contact_no;
		}

		public void setContact_no(String contact_no) {
			this.contact_no = contact_no;
		}

		public String getContact_date() {
			return contact_date;
		}

		public void setContact_date(String contact_date) {
			this.contact_date = contact_date;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getGroup_no() {
			return group_no;
		}

		public void setGroup_no(String group_no) {
			this.group_no = group_no;
		}

		/**
		 * Returns null until set.
		 */
		public String getSchedule_no() {
			return schedule_no;
		}
		public void setSchedule_no(String schedule_no) {
			this.schedule_no = schedule_no;
		}
	}


	/** 追跡テーブル  */
	public static class TrackTable  implements Serializable, Cloneable{
		/** シリアルバージョン番号 */
		private static final long serialVersionUID = 1L;
		/**
		 * track_no is held as text; nothing here generates it or makes it unique.
		 */
		private String  track_no;
		private String  track_date;
	    private String  schedule_no;
	    private String  spot_nm;
	    private String  address;
	    /**
	     * Coordinates, direction and speed are all strings, so arithmetic on them needs parsing
	     * first.
	     */
	    private String  latitude;
	    private String  longitude;
	    private String  track_comm;
	    private String  track_img;
	    /**
	     * track_kbn and timing_kbn are free text with no fixed set of values enforced here.
	     */
	    private String  track_kbn;
	    private String  contact_no;
	    private String  direction;
	    private String  speed;
	    private String  course_no;
	    private String  process_no;
	    private String  timing_kbn;
	    /**
	     * Starts as the decimal string form of the Android drawable resource id R.drawable.pin1a;
	     * turning it back into an id takes Integer.parseInt.
	     */
	    private String  strIcon = String.valueOf(R.drawable.pin1a);
	    /**
	     * Starts equal to strIcon, and the two change independently: setting strIcon leaves
	     * strOldIcon as it was.
	     */
	    private String  strOldIcon = String.valueOf(R.drawable.pin1a);
	    /**
	     * Distance is text here, while GroupTable keeps a double; nothing here converts between
	     * them.
	     */
	    private String  strDistance;
	    private String  strContractListTitle;
	    /**
	     * Starts at -1, like the fields of the same name in GroupTable and ContactToTable; a
	     * deserialized stream lacking the field yields 0.
	     */
	    private int 	contractReciveflag = -1;
	    private String  groupName;

		/**
		 * Builds the copy through the no-argument constructor and setters, not super.clone(), so
		 * it never actually throws CloneNotSupportedException even though the signature declares
		 * it. Any field not listed here keeps its initializer value in the copy rather than the
		 * source's value. A field added to this class must also be added here, or clones will
		 * silently lose it.
		 */
		@Override
		public TrackTable clone() throws CloneNotSupportedException {
			// Every field copied below is either a String or an int, so sharing the String
			// references is as good as a deep copy: Strings cannot change, and later setter calls
			// on either object replace a reference without affecting the other.
			TrackTable cp = new TrackTable();
			cp.setAddress(this.getAddress());
			cp.setContact_no(this.getContact_no());
			cp.setCourse_no(this.getCourse_no());
			cp.setLatitude(this.getLatitude());
			cp.setLongitude(this.getLongitude());
			cp.setGroupName(this.getGroupName());
			cp.setProcess_no(this.getProcess_no());
			cp.setDirection(this.getDirection());
			cp.setSchedule_no(this.getSchedule_no());
			cp.setSpeed(this.getSpeed());
			// Copying strIcon and strOldIcon explicitly means the copy keeps the source's icons
			// instead of falling back to the pin1a default set by the field initializers.
			cp.setStrIcon(this.getStrIcon());
			cp.setStrOldIcon(this.getStrOldIcon());
			cp.setSpot_nm(this.getSpot_nm());
			cp.setTrack_comm(this.getTrack_comm());
			cp.setTiming_kbn(this.getTiming_kbn());
			cp.setTrack_date(this.getTrack_date());
			cp.setTrack_img(this.getTrack_img());
			cp.setTrack_kbn(this.getTrack_kbn());
			cp.setTrack_no(this.getTrack_no());
			cp.setStrDistance(this.getStrDistance());
			cp.setStrContractListTitle(this.getStrContractListTitle());
			// The int is copied by value, so the copy keeps the source's flag, which may be -1.
			cp.setContractReciveflag(this.getContractReciveflag());
			// The result is a separate object, so changing one later through its setters never
			// changes the other.
			return cp;
		}

		/**
		 * Returns null until set, since the field has no initializer.
		 */
		public String getStrContractListTitle() {
			return strContractListTitle;
		}

		public void setStrContractListTitle(String strContractListTitle) {
			this.strContractListTitle = strContractListTitle;
		}

		public int getContractReciveflag() {
			return contractReciveflag;
		}

		public void setContractReciveflag(int contractReciveflag) {
			this.contractReciveflag = contractReciveflag;
		}

		public String getStrDistance() {
			return strDistance;
		}
		public void setStrDistance(String strDistance) {
			this.strDistance = strDistance;
		}
		/**
		 * Returns the icon string saved separately from strIcon; it starts as the same pin1a
		 * value.
		 */
		public String getStrOldIcon() {
			return strOldIcon;
		}
		public void setStrOldIcon(String strOldIcon) {
			this.strOldIcon = strOldIcon;
		}

		public String getTrack_no() {
			return track_no;
		}
		public void setTrack_no(String track_no) {
			this.track_no = track_no;
		}
		public String getTrack_date() {
			return track_date;
		}
		public void setTrack_date(String track_date) {
			this.track_date = track_date;
		}
		public String getSchedule_no() {
			return schedule_no;
		}
		public void setSchedule_no(String schedule_no) {
			this.schedule_no = schedule_no;
		}
		public String getSpot_nm() {
			return spot_nm;
		}
		public void setSpot_nm(String spot_nm) {
			this.spot_nm = spot_nm;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getLatitude() {
			return latitude;
		}
		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}
		public String getLongitude() {
			return longitude;
		}
		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}
		public String getTrack_comm() {
			return track_comm;
		}
		public void setTrack_comm(String track_comm) {
			this.track_comm = track_comm;
		}
		public String getTrack_img() {
			return track_img;
		}
		public void setTrack_img(String track_img) {
			this.track_img = track_img;
		}
		public String getTrack_kbn() {
			return track_kbn;
		}
		public void setTrack_kbn(String track_kbn) {
			this.track_kbn = track_kbn;
		}
		public String getContact_no() {
			return contact_no;
		}
		public void setContact_no(String contact_no) {
			this.contact_no = contact_no;
		}
		public String getDirection() {
			return direction;
		}
		public void setDirection(String direction) {
			this.direction = direction;
		}
		public String getSpeed() {
			return speed;
		}
		public void setSpeed(String speed) {
			this.speed = speed;
		}
		public String getCourse_no() {
			return course_no;
		}
		public void setCourse_no(String course_no) {
			this.course_no = course_no;
		}
		public String getProcess_no() {
			return process_no;
		}
		public void setProcess_no(String process_no) {
			this.process_no = process_no;
		}
		public String getTiming_kbn() {
			return timing_kbn;
		}
		public void setTiming_kbn(String timing_kbn) {
			this.timing_kbn = timing_kbn;
		}
		/**
		 * Returns the pin1a resource id as text until a setter replaces it.
		 */
		public String getStrIcon() {
			return strIcon;
		}
		public void setStrIcon(String strIcon) {
			this.strIcon = strIcon;
		}
		public String getGroupName() {
			return groupName;
		}
		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}
	}

	/** 端末データ */
	public static class DeviceData implements Serializable{
		/** シリアルバージョン番号 */
		private static final long serialVersionUID = 1L;
		/**
		 * Uses camelCase names for the same kinds of values that GroupTable, UserTable and
		 * ProductMasterTable keep under underscore names, such as classSbt for class_sbt; no
		 * method here converts between them.
		 */
		private String  productNo;
		private String  deviceNo;
	    private String  groupNo;
	    private String  userNo;
	    private String  userNm;
	    private String  classSbt;
	    /**
	     * Compare this String flag with equals, not ==.
	     */
	    private String  condFlg;
	    /**
	     * The usage dates are unparsed text, just like those in AttestData and UserTable.
	     */
	    private String  useStartDate;
	    private String  useStopDate;
		/**
		 * Every getter in this class returns null until its setter runs, since no field has an
		 * initializer.
		 */
		public String getProductNo() {
			return productNo;
		}
		public void setProductNo(String productNo) {
			this.productNo = productNo;
		}
		public String getDeviceNo() {
			return deviceNo;
		}
		public void setDeviceNo(String deviceNo) {
			this.deviceNo = deviceNo;
		}
		public String getGroupNo() {
			return groupNo;
		}
		public void setGroupNo(String groupNo) {
			this.groupNo = groupNo;
		}
		public String getUserNo() {
			return userNo;
		}
		public void setUserNo(String userNo) {
			this.userNo = userNo;
		}
		public String getCondFlg() {
			return condFlg;
		}
		public void setCondFlg(String condFlg) {
			this.condFlg = condFlg;
		}
		public String getClassSbt() {
			return classSbt;
		}
		public void setClassSbt(String classSbt) {
			this.classSbt = classSbt;
		}
		/**
		 * The user name is copied in as a separate string, so it can differ from UserTable's
		 * user_nm for the same user number.
		 */
		public String getUserNm() {
			return userNm;
		}
		public void setUserNm(String userNm) {
			this.userNm = userNm;
		}
		public String getUseStartDate() {
			return useStartDate;
		}
		public void setUseStartDate(String useStartDate) {
			this.useStartDate = useStartDate;
		}
		public String getUseStopDate() {
			return useStopDate;
		}
		public void setUseStopDate(String useStopDate) {
			this.useStopDate = useStopDate;
		}
	}

}
