/*
 * Converts one food-consumption record between a SQLite row, an API resource with
 * ConsumptionAttributes, and an Android Parcel, and describes the table that holds it. Row carries
 * the data: fromCursor and toContentValues read and write the table laid out by Schema,
 * fromResource and toResource convert from and to the API form, and the Parcel constructor and
 * writeToParcel must read and write fields in the same order. The serving id is not a field; it
 * lives as the CONSUMABLE entry of the relationships map. toContentValues changes version and
 * updatedAtLocal as it runs, so each call to it has side effects on the Row.
 */
package com.dradatro.android.contentProvider.sample.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.nutrition.domain.Nutrients;
import com.dradatro.android.network.sample.data.base.RelationshipType;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.consumptionsample.ConsumptionAttributes;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import shared.NutrientsBuilder;
import shared.RelationshipEntryBuilder;
import shared.RelationshipUtils;
import shared.RelationshipUtils.RelationshipEntry;
import shared.SampleRepository;
import shared.TableBuilder;
import shared.ValueUtils;

/**
 * Holds no state of its own; it only groups the Row data holder and the Schema table description.
 */
public class ConsumptionSample {

	/**
	 * A mutable holder in which -1 marks an unset timestamp, version or updatedAtLocal; toResource
	 * turns a -1 timestamp into null for the API.
	 */
	public static class Row implements Parcelable {
		/**
		 * Null until the row has been read from the table; toContentValues writes _id only when it
		 * is set, so a new row lets SQLite assign the key.
		 */
		private Long rowId;
		public String sampleId;
		public long userId;
		/**
		 * -1 means the row was never versioned locally; the first local toContentValues turns it
		 * into 1.
		 */
		private long version = -1;
		public long createdAt = -1;
		public long updatedAt = -1;
		public long deletedAt = -1;
		/**
		 * -1 when the last write came from the API or the row was never saved locally; otherwise
		 * the time of the last local save, set by toContentValues.
		 */
		private long updatedAtLocal = -1;

		public long startTime;
		public int startTimeZoneOffset;
		/**
		 * Defaults to true, the same value as the column default of 1 and the fallback in
		 * fromResource.
		 */
		public boolean isStartTimeDefault = true;

		public String foodName;
		public String brand;
		/**
		 * Boxed so that a missing amount stays null and is stored as SQL NULL rather than 0.0.
		 */
		public Double unitAmount;
		public String unit;
		public String language;
		public String mealType;
		/**
		 * toResource reads every nutrient getter without a null check, so it needs this set;
		 * toContentValues skips all nutrient columns when it is null.
		 */
		public Nutrients nutrients;
		public long trackedAt;
		public int trackedAtTimezoneOffset;

		public int uploadRestriction = 0;

		/**
		 * Keyed by relationship type; the CONSUMABLE entry carries the serving id used by
		 * getServingId and setServingId, and no other entry takes part in equals or the Parcel
		 * form.
		 */
		public Map<RelationshipType, RelationshipEntry> relationships = new HashMap<>();

		/**
		 * Stored and compared as a plain int; fromResource always resets it to 0.
		 */
		public int isCorrupt = 0;
		/**
		 * defines if the Row was created from a Sample
		 */
		private boolean isFromSample = false;

		public Row() {
		}

		/**
		 * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in
		 * one method without the other shifts every later read. Only the serving id of the
		 * relationships survives the Parcel.
		 */
		protected Row(Parcel in) {
			userId = in.readLong();
			sampleId = in.readString();
			createdAt = in.readLong();
			updatedAt = in.readLong();
			deletedAt = in.readLong();
			startTime = in.readLong();
			startTimeZoneOffset = in.readInt();
			isStartTimeDefault = in.readByte() != 0;
			uploadRestriction = in.readInt();
			isCorrupt = in.readInt();
			trackedAt = in.readLong();
			trackedAtTimezoneOffset = in.readInt();
			foodName = in.readString();
			brand = in.readString();
			// readValue pairs with writeValue, which writes a type tag, so a null unitAmount comes
			// back as null.
			unitAmount = (Double) in.readValue(Double.class.getClassLoader());
			unit = in.readString();
			language = in.readString();
			mealType = in.readString();
			nutrients = in.readParcelable(Nutrients.class.getClassLoader());
			// sampleId has already been read above, so the rebuilt CONSUMABLE entry gets the right
			// sample id; a null serving id leaves no entry.
			setServingId(in.readString());
			// Read with readValue so that a row never stored keeps a null rowId after the round
			// trip.
			rowId = (Long) in.readValue(Long.class.getClassLoader());
			version = in.readLong();
			updatedAtLocal = in.readLong();
			isFromSample = in.readByte() != 0;
		}

		/**
		 * Required by Parcelable so that Row objects can be rebuilt from a Parcel.
		 */
		public static final Creator<Row> CREATOR = new Creator<Row>() {
			@Override
			public Row createFromParcel(Parcel in) {
				return new Row(in);
			}

			@Override
			public Row[] newArray(int size) {
				return new Row[size];
			}
		};

		/**
		 * Reads the row the cursor is positioned on, by column name, so the projection must
		 * contain every column used here, as Schema.COLUMNS does. It then loads relationships from
		 * SampleRepository by sampleId, a second lookup for each row.
		 */
		public static Row fromCursor(Cursor cursor, Context context){
			Row row = new Row();
			// Always set from the table, so a later toContentValues writes _id back and targets
			// the same row.
			row.rowId = cursor.getLong(cursor.getColumnIndex(Schema.COLUMN_ROW_ID));
			row.userId = cursor.getLong(cursor.getColumnIndex(Schema.COLUMN_USER_ID));
			row.sampleId = cursor.getString(cursor.getColumnIndex(Schema.COLUMN_SAMPLE_ID));
			row.version = cursor.getLong(cursor.getColumnIndex(Schema.COLUMN_VERSION));
			row.createdAt = cursor.getLong(cursor.getColumnIndex(Schema.COLUMN_CREATED_AT));
			row.updatedAt = cursor.getLong(cursor.getColumnIndex(Schema.COLUMN_UPDATED_AT));
			row.deletedAt = cursor.getLong(cursor.getColumnIndex(Schema.COLUMN_DELETED_AT));
			row.updatedAtLocal = cursor.getLong(cursor.getColumnIndex(Schema.COLUMN_UPDATED_AT_LOCAL));
			row.startTime = cursor.getLong(cursor.getColumnIndex(Schema.COLUMN_START_TIME));
			row.startTimeZoneOffset = cursor.getInt(cursor.getColumnIndex(Schema.COLUMN_START_TIME_ZONE_OFFSET));
			// Stored as 1 or 0; any value other than 1 reads as false.
			row.isStartTimeDefault = cursor.getInt(cursor.getColumnIndex(Schema.COLUMN_IS_START_TIME_DEFAULT)) == 1;
			row.uploadRestriction = cursor.getInt(cursor.getColumnIndex(Schema.COLUMN_UPLOAD_RESTRICTION));
			row.isCorrupt = cursor.getInt(cursor.getColumnIndex(Schema.COLUMN_IS_CORRUPT));
			row.foodName = cursor.getString(cursor.getColumnIndex(Schema.COLUMN_FOOD_NAME));
			row.brand = cursor.getString(cursor.getColumnIndex(Schema.COLUMN_BRAND));
			// getDouble cannot report NULL, so the isNull check keeps a missing amount as null.
			if (!cursor.isNull(cursor.getColumnIndex(Schema.COLUMN_UNIT_AMOUNT))) {
				row.unitAmount = cursor.getDouble(cursor.getColumnIndex(Schema.COLUMN_UNIT_AMOUNT));
			}
			row.unit = cursor.getString(cursor.getColumnIndex(Schema.COLUMN_UNIT));
			row.mealType = cursor.getString(cursor.getColumnIndex(Schema.COLUMN_MEAL_TYPE));
			row.language = cursor.getString(cursor.getColumnIndex(Schema.COLUMN_LANGUAGE));
			row.trackedAt = cursor.getLong(cursor.getColumnIndex(Schema.COLUMN_TRACKED_AT));
			row.trackedAtTimezoneOffset = cursor.getInt(cursor.getColumnIndex(Schema.COLUMN_TRACKED_AT_TIMEZONE_OFFSET));
			row.version = cursor.getInt(cursor.getColumnIndex(Schema.COLUMN_VERSION));

			// Each nutrient is passed to the builder only when its column is not NULL, so stored
			// NULLs never become numbers here.
			NutrientsBuilder builder = new NutrientsBuilder();
			if (!cursor.isNull(cursor.getColumnIndex(Schema.COLUMN_CALORIES))) {
				builder.calories(cursor.getDouble(cursor.getColumnIndex(Schema.COLUMN_CALORIES)));
			}
			if (!cursor.isNull(cursor.getColumnIndex(Schema.COLUMN_CARBOHYDRATE))) {
				builder.carbohydrate(cursor.getDouble(cursor.getColumnIndex(Schema.COLUMN_CARBOHYDRATE)));
			}
			if (!cursor.isNull(cursor.getColumnIndex(Schema.COLUMN_PROTEIN))) {
				builder.protein(cursor.getDouble(cursor.getColumnIndex(Schema.COLUMN_PROTEIN)));
			}
			if (!cursor.isNull(cursor.getColumnIndex(Schema.COLUMN_FAT))) {
				builder.fat(cursor.getDouble(cursor.getColumnIndex(Schema.COLUMN_FAT)));
			}
			if (!cursor.isNull(cursor.getColumnIndex(Schema.COLUMN_SATURATED_FAT))) {
				builder.saturatedFat(cursor.getDouble(cursor.getColumnIndex(Schema.COLUMN_SATURATED_FAT)));
			}
			if (!cursor.isNull(cursor.getColumnIndex(Schema.COLUMN_POLYUNSATURATED_FAT))) {
				builder.polyunsaturatedFat(cursor.getDouble(cursor.getColumnIndex(Schema.COLUMN_POLYUNSATURATED_FAT)));
			}
			if (!cursor.isNull(cursor.getColumnIndex(Schema.COLUMN_MONOUNSATURATED_FAT))) {
				builder.monounsaturatedFat(cursor.getDouble(cursor.getColumnIndex(Schema.COLUMN_MONOUNSATURATED_FAT)));
			}
			if (!cursor.isNull(cursor.getColumnIndex(Schema.COLUMN_TRANS_FAT))) {
				builder.transFat(cursor.getDouble(cursor.getColumnIndex(Schema.COLUMN_TRANS_FAT)));
			}
			if (!cursor.isNull(cursor.getColumnIndex(Schema.COLUMN_CHOLESTEROL))) {
				builder.cholesterol(cursor.getDouble(cursor.getColumnIndex(Schema.COLUMN_CHOLESTEROL)));
			}
			if (!cursor.isNull(cursor.getColumnIndex(Schema.COLUMN_SODIUM))) {
				builder.sodium(cursor.getDouble(cursor.getColumnIndex(Schema.COLUMN_SODIUM)));
			}
			if (!cursor.isNull(cursor.getColumnIndex(Schema.COLUMN_POTASSIUM))) {
				builder.potassium(cursor.getDouble(cursor.getColumnIndex(Schema.COLUMN_POTASSIUM)));
			}
			if (!cursor.isNull(cursor.getColumnIndex(Schema.COLUMN_FIBER))) {
				builder.fiber(cursor.getDouble(cursor.getColumnIndex(Schema.COLUMN_FIBER)));
			}
			if (!cursor.isNull(cursor.getColumnIndex(Schema.COLUMN_SUGAR))) {
				builder.sugar(cursor.getDouble(cursor.getColumnIndex(Schema.COLUMN_SUGAR)));
			}
			if (!cursor.isNull(cursor.getColumnIndex(Schema.COLUMN_VITAMIN_A))) {
				builder.vitaminA(cursor.getDouble(cursor.getColumnIndex(Schema.COLUMN_VITAMIN_A)));
			}
			if (!cursor.isNull(cursor.getColumnIndex(Schema.COLUMN_VITAMIN_C))) {
				builder.vitaminC(cursor.getDouble(cursor.getColumnIndex(Schema.COLUMN_VITAMIN_C)));
			}
			if (!cursor.isNull(cursor.getColumnIndex(Schema.COLUMN_CALCIUM))) {
				builder.calcium(cursor.getDouble(cursor.getColumnIndex(Schema.COLUMN_CALCIUM)));
			}
			if (!cursor.isNull(cursor.getColumnIndex(Schema.COLUMN_IRON))) {
				builder.iron(cursor.getDouble(cursor.getColumnIndex(Schema.COLUMN_IRON)));
			}
			row.nutrients = builder.build();
			// Replaces the empty map created with the Row, so any serving id read from the table
			// comes only from this repository lookup.
			row.relationships = SampleRepository.getInstance(context).getRelationships(row.sampleId, SampleType.CONSUMPTION_SAMPLE);
			if (row.relationships.containsKey(RelationshipType.CONSUMABLE)) {
				// getServingId reads the first element of entries, which this line fills from
				// resolveEntries; without it a stored serving id may not be visible.
				row.relationships.get(RelationshipType.CONSUMABLE).entries = row.relationships.get(RelationshipType.CONSUMABLE).resolveEntries(context);
			}
			return row;
		}

		/**
		 * This method populates an {@link Row} from a {@link Resource} object
		 * returned from the API.
		 *
		 * @param resource ConsumptionSample received from the API.
		 * @return null in case the resource object was not a ConsumptionSample of type SampleType.CONSUMPTION_SAMPLE.
		 * Otherwise returns the mapped {@link Row}.
		 */
		public static Row fromResource(Resource<?> resource) {
			// Any resource whose type does not parse as CONSUMPTION_SAMPLE yields null, so callers
			// must check the result.
			if (SampleType.parse(resource) != SampleType.CONSUMPTION_SAMPLE) {
				return null;
			}

			Row row = new Row();
			// Marks server data so that toContentValues keeps the server version and sets
			// updatedAtLocal to -1 instead of bumping the version.
			row.isFromSample = true;

			// The cast relies on the type check above; attributes of another class would throw
			// ClassCastException.
			ConsumptionAttributes attributes = (ConsumptionAttributes) resource.getAttributes();
			row.userId = attributes.getUserId();
			row.sampleId = resource.getId();
			// version and createdAt fall back to 0, but updatedAt and deletedAt fall back to -1.
			// For example, a missing deletedAt becomes -1 and toResource sends null, while a
			// missing createdAt becomes 0 and toResource sends 0.
			row.version = ValueUtils.valueOrDefault(attributes.getVersion(), 0L);

			row.createdAt = ValueUtils.valueOrDefault(attributes.getCreatedAt(), 0L);
			row.updatedAt = ValueUtils.valueOrDefault(attributes.getUpdatedAt(), -1L);
			row.deletedAt = ValueUtils.valueOrDefault(attributes.getDeletedAt(), -1L);

			row.startTime = ValueUtils.valueOrDefault(attributes.getStartTime(), 0L);
			row.startTimeZoneOffset = ValueUtils.valueOrDefault(attributes.getStartTimeTimezoneOffset(), 0);
			// A missing flag counts as true, the same as the field default.
			row.isStartTimeDefault = attributes.getStartTimeIsDefault() != null ? attributes.getStartTimeIsDefault() : true;
			// Server data never carries these two local flags, so both start at 0.
			row.uploadRestriction = 0;
			row.isCorrupt = 0;

			row.foodName = attributes.getName();
			row.brand = attributes.getBrand();
			row.mealType = attributes.getMealType();
			row.language = attributes.getLanguage();

			row.trackedAt = ValueUtils.valueOrDefault(attributes.getTrackedAt(), 0L);
			row.trackedAtTimezoneOffset = ValueUtils.valueOrDefault(attributes.getTrackedAtTimezoneOffset(), 0);

			row.unitAmount = attributes.getUnitAmount();
			row.unit = attributes.getUnit();
			Double calories = attributes.getCalories();
			Double carbohydrate = attributes.getCarbohydrate();
			Double protein = attributes.getProtein();
			Double fat = attributes.getFat();
			Double saturatedFat = attributes.getSaturatedFat();
			Double polyunsaturatedFat = attributes.getPolyunsaturatedFat();
			Double monounsaturatedFat = attributes.getMonounsaturatedFat();
			Double transFat = attributes.getTransFat();
			Double cholesterol = attributes.getCholesterol();
			Double sodium = attributes.getSodium();
			Double potassium = attributes.getPotassium();
			Double fiber = attributes.getFiber();
			Double sugar = attributes.getSugar();
			Double vitaminA = attributes.getVitaminA();
			Double vitaminC = attributes.getVitaminC();
			Double calcium = attributes.getCalcium();
			Double iron = attributes.getIron();
			// Each attribute is passed as it is, null included, unlike fromCursor, which skips
			// missing values.
			row.nutrients = new NutrientsBuilder()
					.calories(calories)
					.carbohydrate(carbohydrate)
					.protein(protein)
					.fat(fat)
					.saturatedFat(saturatedFat)
					.polyunsaturatedFat(polyunsaturatedFat)
					.monounsaturatedFat(monounsaturatedFat)
					.transFat(transFat)
					.cholesterol(cholesterol)
					.sodium(sodium)
					.potassium(potassium)
					.fiber(fiber)
					.sugar(sugar)
					.vitaminA(vitaminA)
					.vitaminC(vitaminC)
					.calcium(calcium)
					.iron(iron)
					.build();
			// Built from the resource's own relationships, so it replaces the map and any serving
			// id comes from the server data.
			row.relationships = RelationshipUtils.RelationshipEntry.fromRelationships(resource.getRelationships(), SampleType.CONSUMPTION_SAMPLE);
			// fill in the sample id where a relationship has none
			for (RelationshipEntry relationshipEntry : row.relationships.values()) {
				// Entries that arrive without a sample id take the resource id, so each entry
				// names the sample it belongs to.
				if (relationshipEntry.sampleId == null) {
					relationshipEntry.sampleId = resource.getId();
				}
			}
			return row;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public boolean equals(Object o) {
			// rowId, isStartTimeDefault and relationships other than the serving id are left out
			// of the comparison. toContentValues changes version and updatedAtLocal, so a Row no
			// longer equals a copy made before a save. A row from the cursor and one from the API
			// also differ in isFromSample.
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			Row row = (Row) o;
			return userId == row.userId &&
					version == row.version &&
					createdAt == row.createdAt &&
					updatedAt == row.updatedAt &&
					deletedAt == row.deletedAt &&
					updatedAtLocal == row.updatedAtLocal &&
					startTime == row.startTime &&
					startTimeZoneOffset == row.startTimeZoneOffset &&
					uploadRestriction == row.uploadRestriction &&
					isCorrupt == row.isCorrupt &&
					isFromSample == row.isFromSample &&
					Objects.equals(sampleId, row.sampleId) &&
					Objects.equals(trackedAt, row.trackedAt) &&
					Objects.equals(trackedAtTimezoneOffset, row.trackedAtTimezoneOffset) &&
					Objects.equals(foodName, row.foodName) &&
					Objects.equals(brand, row.brand) &&
					Objects.equals(unitAmount, row.unitAmount) &&
					Objects.equals(unit, row.unit) &&
					Objects.equals(language, row.language) &&
					Objects.equals(mealType, row.mealType) &&
					Objects.equals(nutrients, row.nutrients) &&
					Objects.equals(getServingId(), row.getServingId());
		}

		@Override
		public int hashCode() {
			// Hashes the same fields that equals compares; a field added to one method must be
			// added to the other to keep equal rows hashing alike.
			return Objects.hash(userId, sampleId, version, createdAt, updatedAt, deletedAt, updatedAtLocal, startTime, startTimeZoneOffset, uploadRestriction, isCorrupt, isFromSample, trackedAt, trackedAtTimezoneOffset, foodName, brand, unitAmount, unit, language, mealType, nutrients, getServingId());
		}

		@Override
		public String toString() {
			// Also shows rowId and isStartTimeDefault, which equals ignores, so two equal rows can
			// print differently.
			return "Row{" +
					"id=" + rowId +
					", sampleId='" + sampleId + '\'' +
					", userId=" + userId +
					", version=" + version +
					", createdAt=" + createdAt +
					", deletedAt=" + deletedAt +
					", updatedAt=" + updatedAt +
					", updatedAtLocal=" + updatedAtLocal +
					", startTimestampUtc=" + startTime +
					", isStartTimeDefault=" + isStartTimeDefault +
					", startTimestampZoneOffset=" + startTimeZoneOffset +
					", foodName='" + foodName + '\'' +
					", brand='" + brand + '\'' +
					", language='" + language + '\'' +
					", mealType='" + mealType + '\'' +
					", servingId='" + getServingId() + '\'' +
					", trackedAt=" + trackedAt +
					", trackedAtTimezoneOffset=" + trackedAtTimezoneOffset +
					", unit='" + unit + '\'' +
					", unitAmount=" + unitAmount +
					", uploadRestriction=" + uploadRestriction +
					", nutrients=" + nutrients +
					", isCorrupt=" + isCorrupt +
					", isFromSample=" + isFromSample +
					'}';
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(userId);
			dest.writeString(sampleId);
			dest.writeLong(createdAt);
			dest.writeLong(updatedAt);
			dest.writeLong(deletedAt);
			dest.writeLong(startTime);
			dest.writeInt(startTimeZoneOffset);
			dest.writeByte((byte) (isStartTimeDefault ? 1 : 0));
			dest.writeInt(uploadRestriction);
			dest.writeInt(isCorrupt);
			dest.writeLong(trackedAt);
			dest.writeInt(trackedAtTimezoneOffset);
			dest.writeString(foodName);
			dest.writeString(brand);
			dest.writeValue(unitAmount);
			dest.writeString(unit);
			dest.writeString(language);
			dest.writeString(mealType);
			dest.writeParcelable(nutrients, flags);
			dest.writeString(getServingId());
			dest.writeValue(rowId);
			dest.writeLong(version);
			dest.writeLong(updatedAtLocal);
			dest.writeByte((byte) (isFromSample ? 1 : 0));
		}

		/**
		 * Builds the API form; timestamps at -1 are sent as null, and userId is narrowed to int,
		 * so it must fit in int range.
		 */
		public Resource<SampleAttributes> toResource(Context context) {
			Resource<SampleAttributes> resource = new Resource<>();
			resource.setId(sampleId);
			resource.setType(SampleType.CONSUMPTION_SAMPLE.asString());
			ConsumptionAttributes attributes = new ConsumptionAttributes();
			resource.setAttributes(attributes);

			attributes.setVersion(version);
			attributes.setStartTime(startTime);
			attributes.setStartTimeTimezoneOffset(startTimeZoneOffset);
			attributes.setStartTimeIsDefault(isStartTimeDefault);
			// Only the -1 marker becomes null; a createdAt of 0 from fromResource's fallback is
			// sent as 0.
			attributes.setCreatedAt(createdAt == -1 ? null : createdAt);
			attributes.setDeletedAt(deletedAt == -1 ? null : deletedAt);
			attributes.setUpdatedAt(updatedAt == -1 ? null : updatedAt);
			// A userId outside int range, for example 2147483648, would wrap to -2147483648 here.
			attributes.setUserId((int) userId);

			attributes.setName(foodName);
			attributes.setBrand(brand);
			attributes.setUnitAmount(unitAmount);
			attributes.setUnit(unit);
			attributes.setMealType(mealType);
			attributes.setLanguage(language);

			attributes.setTrackedAt(trackedAt);
			attributes.setTrackedAtTimezoneOffset(trackedAtTimezoneOffset);
			// Needs nutrients to be non-null; every nutrient value is copied as is, null included.
			attributes.setCalories(nutrients.getCalories());
			attributes.setCarbohydrate(nutrients.getCarbohydrate());
			attributes.setProtein(nutrients.getProtein());
			attributes.setFat(nutrients.getFat());
			attributes.setSaturatedFat(nutrients.getSaturatedFat());
			attributes.setPolyunsaturatedFat(nutrients.getPolyunsaturatedFat());
			attributes.setMonounsaturatedFat(nutrients.getMonounsaturatedFat());
			attributes.setTransFat(nutrients.getTransFat());
			attributes.setCholesterol(nutrients.getCholesterol());
			attributes.setSodium(nutrients.getSodium());
			attributes.setPotassium(nutrients.getPotassium());
			attributes.setFiber(nutrients.getFiber());
			attributes.setSugar(nutrients.getSugar());
			attributes.setVitaminA(nutrients.getVitaminA());
			attributes.setVitaminC(nutrients.getVitaminC());
			attributes.setCalcium(nutrients.getCalcium());
			attributes.setIron(nutrients.getIron());

			// The context is passed to toRelationships to convert the map, including the
			// CONSUMABLE entry that holds the serving id.
			resource.setRelationships(RelationshipEntry.toRelationships(relationships, context));
			return resource;
		}

		/**
		 * Builds the entry from the current sampleId, so set sampleId first. It replaces any
		 * existing CONSUMABLE entry, and null removes it.
		 */
		public void setServingId(@Nullable String servingId) {
			if (servingId != null) {
				RelationshipEntry relationshipEntry = new RelationshipEntryBuilder()
						.sampleId(sampleId)
						.relatedId(servingId)
						.build();
				relationships.put(RelationshipType.CONSUMABLE, relationshipEntry);
			} else {
				relationships.remove(RelationshipType.CONSUMABLE);
			}
		}

		@Nullable
		public String getServingId() {
			if (relationships.containsKey(RelationshipType.CONSUMABLE) &&
					!relationships.get(RelationshipType.CONSUMABLE).entries.isEmpty()) {
				return relationships.get(RelationshipType.CONSUMABLE).entries.get(0).id;
			} else {
				return null;
			}
		}

		/**
		 * Mutates the Row. For a local row with version -1 and updatedAtLocal -1, the first call
		 * sets version 1 and stamps updatedAtLocal; a second call keeps version 1 and only
		 * refreshes the time. A row stored at version 3 with updatedAtLocal -1 goes to 4.
		 */
		public ContentValues toContentValues() {
			ContentValues contentValues = new ContentValues();
			// Omitted for a new row so that an insert lets SQLite assign _id.
			if (rowId != null) {
				contentValues.put(Schema.COLUMN_ROW_ID, rowId);
			}
			contentValues.put(Schema.COLUMN_USER_ID, userId);

			contentValues.put(Schema.COLUMN_SAMPLE_ID, sampleId);

			// Rows from the API keep their server version; only local edits are versioned and
			// time-stamped.
			if (!isFromSample) {
				// The version is bumped only while updatedAtLocal is -1, so repeated local saves
				// count as one version until something sets updatedAtLocal back to -1.
				if (updatedAtLocal == -1) {
					if (version == -1) {
						version = 1;
					} else {
						++version;
					}
				}

				updatedAtLocal = ValueUtils.currentTime();
			} else {
				//reset updateAtLocal because this entry is from sample
				updatedAtLocal = -1;
			}

			contentValues.put(Schema.COLUMN_VERSION, version);
			contentValues.put(Schema.COLUMN_UPDATED_AT_LOCAL, updatedAtLocal);
			contentValues.put(Schema.COLUMN_START_TIME, startTime);
			contentValues.put(Schema.COLUMN_START_TIME_ZONE_OFFSET, startTimeZoneOffset);
			contentValues.put(Schema.COLUMN_IS_START_TIME_DEFAULT, isStartTimeDefault ? 1 : 0);

			contentValues.put(Schema.COLUMN_CREATED_AT, createdAt);
			contentValues.put(Schema.COLUMN_UPDATED_AT, updatedAt);
			contentValues.put(Schema.COLUMN_DELETED_AT, deletedAt);

			contentValues.put(Schema.COLUMN_UPLOAD_RESTRICTION, uploadRestriction);
			contentValues.put(Schema.COLUMN_IS_CORRUPT, isCorrupt);

			// putNull is explicit so that an update clears a column that became null; a key left
			// out of ContentValues would leave the old value in place.
			if (foodName != null) {
				contentValues.put(Schema.COLUMN_FOOD_NAME, foodName);
			} else {
				contentValues.putNull(Schema.COLUMN_FOOD_NAME);
			}
			if (brand != null) {
				contentValues.put(Schema.COLUMN_BRAND, brand);
			} else {
				contentValues.putNull(Schema.COLUMN_BRAND);
			}
			if (unitAmount != null) {
				contentValues.put(Schema.COLUMN_UNIT_AMOUNT, unitAmount);
			} else {
				contentValues.putNull(Schema.COLUMN_UNIT_AMOUNT);
			}
			if (unit != null) {
				contentValues.put(Schema.COLUMN_UNIT, unit);
			} else {
				contentValues.putNull(Schema.COLUMN_UNIT);
			}
			if (mealType != null) {
				contentValues.put(Schema.COLUMN_MEAL_TYPE, mealType);
			} else {
				contentValues.putNull(Schema.COLUMN_MEAL_TYPE);
			}
			if (language != null) {
				contentValues.put(Schema.COLUMN_LANGUAGE, language);
			} else {
				contentValues.putNull(Schema.COLUMN_LANGUAGE);
			}

			contentValues.put(Schema.COLUMN_TRACKED_AT, trackedAt);
			contentValues.put(Schema.COLUMN_TRACKED_AT_TIMEZONE_OFFSET, trackedAtTimezoneOffset);

			// With null nutrients no nutrient key is written at all, so an update keeps the stored
			// nutrient values and an insert leaves them NULL.
			if (nutrients != null) {
				if (nutrients.getCalories() != null) {
					contentValues.put(Schema.COLUMN_CALORIES, nutrients.getCalories());
				} else {
					contentValues.putNull(Schema.COLUMN_CALORIES);
				}
				if (nutrients.getCarbohydrate()  != null) {
					contentValues.put(Schema.COLUMN_CARBOHYDRATE, nutrients.getCarbohydrate());
				} else {
					contentValues.putNull(Schema.COLUMN_CARBOHYDRATE);
				}
				if (nutrients.getProtein()  != null) {
					contentValues.put(Schema.COLUMN_PROTEIN, nutrients.getProtein());
				} else {
					contentValues.putNull(Schema.COLUMN_PROTEIN);
				}
				if (nutrients.getFat()  != null) {
					contentValues.put(Schema.COLUMN_FAT, nutrients.getFat());
				} else {
					contentValues.putNull(Schema.COLUMN_FAT);
				}
				if (nutrients.getSaturatedFat()  != null) {
					contentValues.put(Schema.COLUMN_SATURATED_FAT, nutrients.getSaturatedFat());
				} else {
					contentValues.putNull(Schema.COLUMN_SATURATED_FAT);
				}
				if (nutrients.getPolyunsaturatedFat()  != null) {
					contentValues.put(Schema.COLUMN_POLYUNSATURATED_FAT, nutrients.getPolyunsaturatedFat());
				} else {
					contentValues.putNull(Schema.COLUMN_POLYUNSATURATED_FAT);
				}
				if (nutrients.getMonounsaturatedFat()  != null) {
					contentValues.put(Schema.COLUMN_MONOUNSATURATED_FAT, nutrients.getMonounsaturatedFat());
				} else {
					contentValues.putNull(Schema.COLUMN_MONOUNSATURATED_FAT);
				}
				if (nutrients.getTransFat()  != null) {
					contentValues.put(Schema.COLUMN_TRANS_FAT, nutrients.getTransFat());
				} else {
					contentValues.putNull(Schema.COLUMN_TRANS_FAT);
				}
				if (nutrients.getCholesterol()  != null) {
					contentValues.put(Schema.COLUMN_CHOLESTEROL, nutrients.getCholesterol());
				} else {
					contentValues.putNull(Schema.COLUMN_CHOLESTEROL);
				}
				if (nutrients.getSodium()  != null) {
					contentValues.put(Schema.COLUMN_SODIUM, nutrients.getSodium());
				} else {
					contentValues.putNull(Schema.COLUMN_SODIUM);
				}
				if (nutrients.getPotassium()  != null) {
					contentValues.put(Schema.COLUMN_POTASSIUM, nutrients.getPotassium());
				} else {
					contentValues.putNull(Schema.COLUMN_POTASSIUM);
				}
				if (nutrients.getFiber()  != null) {
					contentValues.put(Schema.COLUMN_FIBER, nutrients.getFiber());
				} else {
					contentValues.putNull(Schema.COLUMN_FIBER);
				}
				if (nutrients.getSugar()  != null) {
					contentValues.put(Schema.COLUMN_SUGAR, nutrients.getSugar());
				} else {
					contentValues.putNull(Schema.COLUMN_SUGAR);
				}
				if (nutrients.getVitaminA()  != null) {
					contentValues.put(Schema.COLUMN_VITAMIN_A, nutrients.getVitaminA());
				} else {
					contentValues.putNull(Schema.COLUMN_VITAMIN_A);
				}
				if (nutrients.getVitaminC()  != null) {
					contentValues.put(Schema.COLUMN_VITAMIN_C, nutrients.getVitaminC());
				} else {
					contentValues.putNull(Schema.COLUMN_VITAMIN_C);
				}
				if (nutrients.getCalcium()  != null) {
					contentValues.put(Schema.COLUMN_CALCIUM, nutrients.getCalcium());
				} else {
					contentValues.putNull(Schema.COLUMN_CALCIUM);
				}
				if (nutrients.getIron()  != null) {
					contentValues.put(Schema.COLUMN_IRON, nutrients.getIron());
				} else {
					contentValues.putNull(Schema.COLUMN_IRON);
				}
			}

			return contentValues;
		}
	}

	/**
	 * helper class with fields and methods describing the sqlite table
	 */
	public static class Schema {
		/**
		 * Also the prefix of both index names built in getIndexSql.
		 */
		public static final String TABLE_NAME = "Consumption";

		// COLUMN_NAMES
		public static final String COLUMN_ROW_ID = "_id";
		/**
		 * Covered by a unique index, so two rows cannot share a non-null sampleId.
		 */
		public static final String COLUMN_SAMPLE_ID = "sampleId";
		public static final String COLUMN_USER_ID = "userId";
		public static final String COLUMN_VERSION = "version";
		public static final String COLUMN_CREATED_AT = "createdAt";
		public static final String COLUMN_UPDATED_AT = "updatedAt";
		public static final String COLUMN_DELETED_AT = "deletedAt";
		/**
		 * Default -1 in the table, the same marker toContentValues uses for rows from the API.
		 */
		public static final String COLUMN_UPDATED_AT_LOCAL = "updatedAtLocal";

		public static final String COLUMN_START_TIME = "startTime";
		public static final String COLUMN_START_TIME_ZONE_OFFSET = "startTimeZoneOffset";
		public static final String COLUMN_IS_START_TIME_DEFAULT = "isStartTimeDefault";

		public static final String COLUMN_FOOD_NAME = "foodName";
		public static final String COLUMN_BRAND = "brand";
		public static final String COLUMN_UNIT_AMOUNT = "unitAmount";
		public static final String COLUMN_UNIT = "unit";
		public static final String COLUMN_MEAL_TYPE = "mealType";
		public static final String COLUMN_LANGUAGE = "language";
		public static final String COLUMN_TRACKED_AT = "trackedAt";
		public static final String COLUMN_TRACKED_AT_TIMEZONE_OFFSET = "trackedAtTimezoneOffset";

		public static final String COLUMN_CALORIES = "calories";
		public static final String COLUMN_CARBOHYDRATE = "carbohydrate";
		public static final String COLUMN_PROTEIN = "protein";
		public static final String COLUMN_FAT = "fat";
		public static final String COLUMN_SATURATED_FAT = "saturatedFat";
		public static final String COLUMN_POLYUNSATURATED_FAT = "polyunsaturatedFat";
		public static final String COLUMN_MONOUNSATURATED_FAT = "monounsaturatedFat";
		public static final String COLUMN_TRANS_FAT = "transFat";
		public static final String COLUMN_CHOLESTEROL = "cholesterol";
		public static final String COLUMN_SODIUM = "sodium";
		public static final String COLUMN_POTASSIUM = "potassium";
		public static final String COLUMN_FIBER = "fiber";
		public static final String COLUMN_SUGAR = "sugar";
		public static final String COLUMN_VITAMIN_A = "vitaminA";
		public static final String COLUMN_VITAMIN_C = "vitaminC";
		public static final String COLUMN_CALCIUM = "calcium";
		public static final String COLUMN_IRON = "iron";
		public static final String COLUMN_UPLOAD_RESTRICTION = "uploadRestriction";
		public static final String COLUMN_IS_CORRUPT = "isCorrupt";

		/**
		 * Lists every table column in table order and includes every column fromCursor reads, so
		 * it can serve as its projection. A new column must be added here, to the create SQL, to
		 * fromCursor, to toContentValues and to the Parcel methods.
		 */
		public static final String[] COLUMNS = new String[]{
				COLUMN_ROW_ID, COLUMN_USER_ID, COLUMN_SAMPLE_ID,
				COLUMN_VERSION,
				COLUMN_CREATED_AT, COLUMN_UPDATED_AT,
				COLUMN_DELETED_AT, COLUMN_UPDATED_AT_LOCAL,
				COLUMN_START_TIME, COLUMN_START_TIME_ZONE_OFFSET,
				COLUMN_IS_START_TIME_DEFAULT,
				COLUMN_UPLOAD_RESTRICTION, COLUMN_IS_CORRUPT,
				COLUMN_FOOD_NAME, COLUMN_BRAND,
				COLUMN_UNIT_AMOUNT, COLUMN_UNIT,
				COLUMN_MEAL_TYPE, COLUMN_LANGUAGE,
				COLUMN_TRACKED_AT, COLUMN_TRACKED_AT_TIMEZONE_OFFSET,
				COLUMN_CALORIES, COLUMN_CARBOHYDRATE,
				COLUMN_PROTEIN, COLUMN_FAT,
				COLUMN_SATURATED_FAT, COLUMN_POLYUNSATURATED_FAT,
				COLUMN_MONOUNSATURATED_FAT, COLUMN_TRANS_FAT,
				COLUMN_CHOLESTEROL, COLUMN_SODIUM,
				COLUMN_POTASSIUM, COLUMN_FIBER,
				COLUMN_SUGAR, COLUMN_VITAMIN_A,
				COLUMN_VITAMIN_C, COLUMN_CALCIUM,
				COLUMN_IRON
		};

		/**
		 * Returns the sql-string for creation of the new table
		 *
		 * @return sql-string for creation of the new table
		 */
		public static String getCreateTableSql() {
			// userId, updatedAt, deletedAt and updatedAtLocal default to -1, the Row's unset
			// marker. version and createdAt have no default, so an insert that leaves them out
			// stores NULL, though toContentValues always supplies both.
			return new TableBuilder(TABLE_NAME)
					.addPrimaryKeyColumn(COLUMN_ROW_ID, "INTEGER", true, true, null)
					.addColumnWithDefault(COLUMN_USER_ID, "INTEGER", "-1")
					.addColumn(COLUMN_SAMPLE_ID, "TEXT")
					.addColumn(COLUMN_VERSION, "INTEGER")
					.addColumn(COLUMN_CREATED_AT, "INTEGER")
					.addColumnWithDefault(COLUMN_UPDATED_AT, "INTEGER", "-1")
					.addColumnWithDefault(COLUMN_DELETED_AT, "INTEGER", "-1")
					.addColumnWithDefault(COLUMN_UPDATED_AT_LOCAL, "INTEGER", "-1")
					.addColumn(COLUMN_START_TIME, "NUMERIC")
					.addColumn(COLUMN_START_TIME_ZONE_OFFSET, "NUMERIC")
					.addColumnWithDefault(COLUMN_IS_START_TIME_DEFAULT, "INTEGER", String.valueOf(1))
					.addColumnWithDefault(COLUMN_UPLOAD_RESTRICTION, "INTEGER", String.valueOf(0))
					.addColumnWithDefault(COLUMN_IS_CORRUPT, "INTEGER", String.valueOf(0))
					.addColumn(COLUMN_FOOD_NAME, "TEXT")
					.addColumn(COLUMN_BRAND, "TEXT")
					.addColumn(COLUMN_UNIT_AMOUNT, "REAL")
					.addColumn(COLUMN_UNIT, "TEXT")
					.addColumn(COLUMN_MEAL_TYPE, "TEXT")
					.addColumn(COLUMN_LANGUAGE, "TEXT")
					.addColumn(COLUMN_TRACKED_AT, "INTEGER")
					.addColumn(COLUMN_TRACKED_AT_TIMEZONE_OFFSET, "INTEGER")
					.addColumn(COLUMN_CALORIES, "REAL")
					.addColumn(COLUMN_CARBOHYDRATE, "REAL")
					.addColumn(COLUMN_PROTEIN, "REAL")
					.addColumn(COLUMN_FAT, "REAL")
					.addColumn(COLUMN_SATURATED_FAT, "REAL")
					.addColumn(COLUMN_POLYUNSATURATED_FAT, "REAL")
					.addColumn(COLUMN_MONOUNSATURATED_FAT, "REAL")
					.addColumn(COLUMN_TRANS_FAT, "REAL")
					.addColumn(COLUMN_CHOLESTEROL, "REAL")
					.addColumn(COLUMN_SODIUM, "REAL")
					.addColumn(COLUMN_POTASSIUM, "REAL")
					.addColumn(COLUMN_FIBER, "REAL")
					.addColumn(COLUMN_SUGAR, "REAL")
					.addColumn(COLUMN_VITAMIN_A, "REAL")
					.addColumn(COLUMN_VITAMIN_C, "REAL")
					.addColumn(COLUMN_CALCIUM, "REAL")
					.addColumn(COLUMN_IRON, "REAL")
					.build();
		}

		/**
		 * Both statements use IF NOT EXISTS, so running the list again on an existing database
		 * does not fail.
		 */
		public static List<String> getIndexSql() {
			List<String> list = new LinkedList<>();

			// A unique index on sampleId: inserting a second row with the same sampleId fails,
			// while SQLite still allows many rows whose sampleId is NULL.
			String statementName1 = TABLE_NAME + "_1";
			String sql1 = String.format(Locale.US,
					"CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);",
					statementName1,
					TABLE_NAME,
					COLUMN_SAMPLE_ID);
			list.add(sql1);

			String statementName2 = TABLE_NAME + "_2";
			// A composite index on trackedAt, then userId, in that column order.
			String sql2 = String.format(Locale.US,
					"CREATE INDEX IF NOT EXISTS %s ON %s (%s,%s);",
					statementName2,
					TABLE_NAME,
					COLUMN_TRACKED_AT,
					COLUMN_USER_ID);
			list.add(sql2);
			return list;
		}
	}
}
