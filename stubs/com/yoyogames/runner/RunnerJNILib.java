// Stand-in for the game engine's runner bridge: keeps the maps and async events that the
// extension hands to the game, so that what the game gets back can be read.
package com.yoyogames.runner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RunnerJNILib {
	public static final List<Map<String, Object>> dsMaps = new ArrayList<>();
	/** Each async event as {map id, event type}. */
	public static final List<int[]> asyncEvents = new ArrayList<>();

	public static int jCreateDsMap(String[] keys, String[] stringValues, double[] doubleValues) {
		dsMaps.add(new HashMap<>());
		return dsMaps.size() - 1;
	}

	public static void DsMapAddString(int map, String key, String value) {
		dsMaps.get(map).put(key, value);
	}

	public static void DsMapAddDouble(int map, String key, double value) {
		dsMaps.get(map).put(key, value);
	}

	public static void CreateAsynEventWithDSMap(int map, int event) {
		asyncEvents.add(new int[] {map, event});
	}
}
