/*
 * Converts JSON server responses into Score objects, ContentValues rows for ScoresProvider, or a
 * single token or error string. Numeric fields are read as strings and parsed with
 * Integer.parseInt, so a field holding 12 or "12" both work. parsePostScores lets JSONException
 * escape; the others catch it and return whatever was built before the failure, which may be an
 * empty array or null.
 */
package com.prinero.ursus.guessmynumber.util;

import android.content.ContentValues;

import com.prinero.ursus.guessmynumber.game.Score;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    /**
     * Each element needs rank, name, country, score, difficulty, created_at and a boolean me; one
     * missing key throws and discards the whole list.
     */
    public static ArrayList<Score> parsePostScores(String response) throws JSONException {
        ArrayList<Score> scores = new ArrayList<>();

        JSONArray scoresArr = new JSONArray(response);
        for (int i = 0; i < scoresArr.length(); i++) {
            JSONObject scoreObj = scoresArr.getJSONObject(i);

            int rank = Integer.parseInt(scoreObj.getString("rank"));
            String name = scoreObj.getString("name");
            String country = scoreObj.getString("country");
            int points = Integer.parseInt(scoreObj.getString("score"));
            int difficulty = Integer.parseInt(scoreObj.getString("difficulty"));
            String createdAt = scoreObj.getString("created_at");
            boolean my = scoreObj.getBoolean("me");

            Score score = new Score(rank, name, country, points, difficulty, createdAt, my);
            scores.add(score);
        }

        return scores;
    }

    /**
     * Rows carry no my column, so the table default of 0 files them as top scores. If element 3 of
     * 5 is malformed, the first 2 rows are returned. A non-integer numeric field throws
     * NumberFormatException, which the JSONException handler does not catch.
     */
    public static ContentValues[] parseTopScores(String response) {
        ArrayList<ContentValues> cvs = new ArrayList<>();
        try {
            JSONArray scoresArr = new JSONArray(response);
            for (int i = 0; i < scoresArr.length(); i++) {
                JSONObject scoreObj = scoresArr.getJSONObject(i);

                int rank = Integer.parseInt(scoreObj.getString("rank"));
                String name = scoreObj.getString("name");
                String country = scoreObj.getString("country");
                int points = Integer.parseInt(scoreObj.getString("score"));
                int difficulty = Integer.parseInt(scoreObj.getString("difficulty"));
                String createdAt = scoreObj.getString("created_at");

                ContentValues cv = new ContentValues();
                cv.put(ScoresProvider.COLUMN_RANK, rank);
                cv.put(ScoresProvider.COLUMN_NAME, name);
                cv.put(ScoresProvider.COLUMN_POINTS, points);
                cv.put(ScoresProvider.COLUMN_COUNTRY, country);
                cv.put(ScoresProvider.COLUMN_DIFFICULTY, difficulty);
                cv.put(ScoresProvider.COLUMN_CREATED_AT, createdAt);
                cvs.add(cv);
            }
        } catch (JSONException e) {
        }

        ContentValues[] valuesArray = new ContentValues[cvs.size()];
        cvs.toArray(valuesArray);
        return valuesArray;
    }

    /**
     * Stores only rank, points, difficulty and creation time, and sets my to 1 so ScoresProvider
     * serves these rows from MY_SCORES_URI.
     */
    public static ContentValues[] parseMyScores(String response) {
        ArrayList<ContentValues> cvs = new ArrayList<>();
        try {
            JSONArray scoresArr = new JSONArray(response);
            for (int i = 0; i < scoresArr.length(); i++) {
                JSONObject scoreObj = scoresArr.getJSONObject(i);

                int rank = Integer.parseInt(scoreObj.getString("rank"));
                int points = Integer.parseInt(scoreObj.getString("score"));
                int difficulty = Integer.parseInt(scoreObj.getString("difficulty"));
                String createdAt = scoreObj.getString("created_at");

                ContentValues cv = new ContentValues();
                cv.put(ScoresProvider.COLUMN_RANK, rank);
                cv.put(ScoresProvider.COLUMN_POINTS, points);
                cv.put(ScoresProvider.COLUMN_DIFFICULTY, difficulty);
                cv.put(ScoresProvider.COLUMN_CREATED_AT, createdAt);
                cv.put(ScoresProvider.COLUMN_MY, 1);
                cvs.add(cv);
            }
        } catch (JSONException e) {
        }

        ContentValues[] valuesArray = new ContentValues[cvs.size()];
        cvs.toArray(valuesArray);
        return valuesArray;
    }

    /**
     * Expects {"success":{"token":...}}; any other shape, or unparseable text, yields null.
     */
    public static String parseToken(String response) {
        String tokenStr = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            tokenStr = jsonObject.getJSONObject("success").getString("token");
        } catch (JSONException e) {
        }
        return tokenStr;
    }

    /**
     * Expects {"error":{"text":...}}; any other shape, or unparseable text, yields null.
     */
    public static String parseError(String response) {

        String errorText = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            errorText = jsonObject.getJSONObject("error").getString("text");
        } catch (JSONException e) {
        }
        return errorText;
    }
}
