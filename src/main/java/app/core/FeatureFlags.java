/*
 * Lazily created singleton holding the names of granted abilities. The constructor loads the list
 * from a '#'-joined string setting, and the list is rewritten in full after every change. Each
 * change from a server response, and each clear, is announced to subscribers by emitting this
 * instance.
 */
package app.core;

import android.text.TextUtils;

import io.reactivex.subjects.PublishSubject;

import at.dradatro.server.comm.resources.data.user.MeResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeatureFlags {
	private static FeatureFlags instance = null;
	private PublishSubject<FeatureFlags> abilitiesSubject = PublishSubject.create();
	private ConfigSetting<String> abilitiesPref = new ConfigSetting<>(String.class, "abilities", "");
	private List<String> abilities;

	private FeatureFlags() {
		String storedAbilities = abilitiesPref.get();
		if (!TextUtils.isEmpty(storedAbilities)) {
			// Example: a stored "a#b" becomes [a, b]; the copy into an ArrayList lets the list
			// grow and shrink.
			String[] abilitiesArray = storedAbilities.split("#");
			abilities = new ArrayList<>(Arrays.asList(abilitiesArray));
		} else {
			abilities = new ArrayList<>();
		}
	}

	private void mergeAbilities(HashMap<String, Boolean> newAbilities) {
		for (Map.Entry<String, Boolean> entry : newAbilities.entrySet()) {
			if (hasAbility(entry.getKey())) {
				// Only an explicit false removes a held ability and only true adds a missing one;
				// the hasAbility check keeps duplicates out.
				if (entry.getValue() == Boolean.FALSE)
					abilities.remove(entry.getKey());
			} else {
				if (entry.getValue() == Boolean.TRUE)
					abilities.add(entry.getKey());
			}
		}
		saveAbilities(abilities);
	}

	private void saveAbilities(List<String> abilities) {
		String abilitiesString = TextUtils.join("#", abilities.toArray(new String[0]));
		abilitiesPref.set(abilitiesString);
	}

	public static FeatureFlags getInstance() {
		if(instance == null) {
			instance = new FeatureFlags();
		}

		return instance;
	}

	private void addAbilities(HashMap<String, Boolean> map) {
		for (Map.Entry<String, Boolean> entry : map.entrySet()) {
			// Used only when the list is empty, and map keys are unique, so no duplicates arise.
			if (entry.getValue() == Boolean.TRUE)
				abilities.add(entry.getKey());
		}
		saveAbilities(abilities);
	}

	public void clearAbilities() {
		abilities.clear();
		saveAbilities(abilities);
		abilitiesSubject.onNext(this);
	}

	public boolean hasAbility(String ability) {
		return abilities.contains(ability);
	}

	public void updateFromResponse(MeResponse response) {
		HashMap<String, Boolean> newAbilities = response.getAbilities();
		// A response without abilities changes nothing and sends no notification.
		if (newAbilities == null) {
			return;
		}

		if (abilities.isEmpty()) {
			addAbilities(newAbilities);
		} else {
			mergeAbilities(newAbilities);
		}
		abilitiesSubject.onNext(this);
	}
}
