/*
 * Static helpers that turn lists of ping or speed samples into counts, rates and summary values,
 * where the value 1000 marks a failed sample. The class also runs a single shell-based ping and
 * maps a percentage to a quality label. The failure helpers count entries equal to 1000.
 * averageSpeed, sumSpeed, maxSpeed and minSpeed first strip those entries from the caller's list
 * in place, so they change the list passed in. They return 1000 when no valid sample remains,
 * except that averageSpeed gives 0 for an empty list and sumSpeed gives 0 for null. Rates are
 * integer percentages returned as strings.
 */
package com.huawei.saott.speedtest;

import android.content.Context;

import com.huawei.saott.util.DeviceUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class NetworkStats {

    public static int countSamples(List<Integer> samples) {
        if (samples != null)
            return samples.size();
        else
            return 0;
    }

    /**
     * get the failed ping index
     */
    public static List<Integer> failedIndexes(List<Integer> samples) {
        // Indexes refer to positions in the list as given, so call this before any helper that
        // removes the 1000 entries.
        List<Integer> list = new ArrayList<>();
        if (samples != null) {
            for (int i = 0; i < samples.size(); i++) {
                if (samples.get(i) == 1000) {
                    list.add(i);
                }
            }
        }
        return list;
    }

    public static int countFailed(List<Integer> samples) {
        int failed = 0;
        if (samples != null) {
            for (Integer i : samples) {
                // Each entry is unboxed, so a null element throws NullPointerException.
                if (i == 1000)
                    failed++;
            }
        }
        return failed;
    }

    public static String failureRate(List<Integer> samples) {
        String rate = "0";
        if (samples != null) {
            int count = countFailed(samples);
            int all = countSamples(samples);
            if (count == 0) {
                rate = "0";
            } else if (countSamples(samples) != 0) {
                // Integer division truncates: 1 failure in 3 samples gives 100 / 3 = 33, returned
                // as "33".
                rate = count * 100 / all + "";
            }
        }
        return rate;
    }

    public static int countSucceeded(List<Integer> samples) {
        return countSamples(samples) - countFailed(samples);
    }


    /**
     * Returns 0 for an empty list but 1000 for null or all-failed lists; otherwise the truncated
     * mean of the valid samples, e.g. [20, 1000, 25] becomes [20, 25] and returns 22.
     */
    public static int averageSpeed(List<Integer> speeds) {
        if (speeds != null) {

            if (speeds.isEmpty())
                return 0;

            // Removal changes the caller's list, so later failure counts on the same list find
            // none.
            removeValue(speeds, 1000);
            if (speeds.isEmpty())
                return 1000;

            if (speeds.size() == 1)
                return speeds.get(0);

            int speedValue = 0;
            int count = 0;
            for (int i : speeds) {
                speedValue += i;
                count++;
            }
            return speedValue / count;
        } else
            return 1000;
    }

    /**
     * A null list returns 0, while an empty or all-failed list returns 1000; otherwise the valid
     * samples are summed after the 1000s are stripped in place.
     */
    public static int sumSpeed(List<Integer> sumSpeed) {
        int speedSum = 0;
        if (sumSpeed != null) {
            removeValue(sumSpeed, 1000);
            if (sumSpeed.isEmpty())
                return 1000;
            if (sumSpeed.size() == 1)
                return sumSpeed.get(0);
            for (int i : sumSpeed) {
                speedSum += i;
            }
        }
        return speedSum;
    }

    public static int maxSpeed(List<Integer> maxspeed) {
        if (maxspeed != null) {
            removeValue(maxspeed, 1000);
            if (maxspeed.isEmpty())
                return 1000;
            // Collections.max never sees an empty list here, because that case has already
            // returned.
            return Collections.max(maxspeed);
        } else
            return 1000;
    }

    public static int minSpeed(List<Integer> minspeed) {
        if (minspeed != null) {
            removeValue(minspeed, 1000);
            if (minspeed.isEmpty())
                return 1000;
            return Collections.min(minspeed);
        } else
            return 1000;
    }

    /**
     * Counts samples at or above threshold; failed 1000 entries are counted as well whenever
     * threshold is at most 1000.
     */
    public static int countAtLeast(List<Integer> samples, int threshold) {
        int success = 0;
        if (samples != null) {
            if (samples.isEmpty())
                return 0;
            for (int i : samples) {
                if (i >= threshold)
                    success++;
            }
        }
        return success;
    }


    /**
     * remove every occurrence of the input value from the list.
     */
    public static void removeValue(List<Integer> list, int t) {
        Iterator<Integer> iterator = list.iterator();
        while (iterator.hasNext()) {
            int it = iterator.next();
            if (it == t) {
                iterator.remove();
            }
        }
    }


    /**
     * value is a percentage such as a failure rate; at 100 the label depends on whether any
     * network is connected. Boundaries are exclusive: 50 gets the label for above 30, and 3 gets
     * the last label.
     */
    public static String networkQuality(Context context, int value) {
        if (value == 100) {
            if (DeviceUtils.isNetworkConnected(context))
                return "链路异常";
            else
                return "当前无网络";
        } else if (value > 50) {
            return "网络异常";
        } else if (value > 30) {
            return "网络很差";
        } else if (value > 10) {
            return "网络较差";
        } else if (value > 3) {
            return "网络较稳定";
        } else return "网络稳定";
    }


    public static String pingOnce(String command) {
        Process process = null;
        String line = "";
        int i = 0;
        try {
            process = Runtime.getRuntime().exec(command);
            InputStream inputStream = process.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String temp = "";
            // keep the second output line, which holds the first reply
            while ((temp = bufferedReader.readLine()) != null && i++ < 2) {
                line = temp;
            }
            bufferedReader.close();
            inputStream.close();
            // Example: a line ending in "time=12.6 ms" yields "12.6" once the 5-character "time="
            // prefix is cut, which rounds to "13"; any other shape returns the failed marker
            // "1000".
            if (line.indexOf("time=") == -1 || !line.endsWith("ms")) {
                return "1000";
            } else {
                temp = line.substring(line.indexOf("time="));
                temp = temp.substring(5, temp.indexOf("ms")).trim();
                return "" + Math.round(Float.valueOf(temp));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "1000";
        } finally {
            // Destroys the child process whether parsing succeeded or not.
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Truncated percentage of samples at or above threshold, e.g. 2 of 3 gives 200 / 3 = "66".
     */
    public static String rateAtLeast(List<Integer> samples, int threshold) {
        String rate = "0";
        if (samples != null) {
            int count = countAtLeast(samples, threshold);
            int all = countSamples(samples);
            if (count == 0) {
                rate = "0";
            } else if (count != 0) {
                rate = count * 100 / all + "";
            }
        }
        return rate;
    }
}
