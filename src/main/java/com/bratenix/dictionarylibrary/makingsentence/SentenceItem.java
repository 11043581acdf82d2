/*
 * Holds one sentence-building question. The constructor turns the sentence into cleaned,
 * lowercased words and an expected answer made from those words joined by single spaces. The view
 * sets the user's answer, and getState compares it with the expected answer. The answered flag is
 * separate from the answer and changes only when markAnswered is called.
 */
package com.bratenix.dictionarylibrary.makingsentence;

import com.bratenix.dictionarylibrary.test.AnswerState;
import com.bratenix.dictionarylibrary.test.Question;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Locale;

public class SentenceItem implements Question
{
    private final String[] words;
    private final String question, sentence, answer;
    private final int wordItemId = -1;
    private String userAnswer;
    private boolean finished = false;
    /**
     * addPoints stores the value it is given and replaces any earlier one.
     */
    private int questionType, points = 0;

    @Override
    public void addPoints(int points)
    {
        this.points = points;
    }

    @Override
    public String getQuestion()
    {
        return question;
    }

    @Override
    public int getQuestionType()
    {
        return questionType;
    }

    /**
     * The comparison is exact and case-sensitive. It can succeed because the chips are built from
     * the same lowercased words and the view joins them with single spaces.
     */
    @Override
    public AnswerState getState()
    {
        if (userAnswer == null || userAnswer.isEmpty())
            return AnswerState.Empty;

        if (userAnswer.equals(answer))
            return AnswerState.Correct;

        return AnswerState.Wrong;
    }

    @Override
    public boolean isAnswered()
    {
        return finished;
    }

    @Override
    public int getPoints()
    {
        return points;
    }

    @Override
    public String getAnswer()
    {
        return answer;
    }

    @Override
    public String getUserAnswer()
    {
        return userAnswer;
    }

    @Override
    public void setQuestionType(int questionType)
    {
        this.questionType = questionType;
    }

    @Override
    public void markAnswered()
    {
        finished = true;
    }

    @Override
    public int getWordItemId()
    {
        return wordItemId;
    }

    /**
     * Drops tokens that are empty after StringUtils.trim, so repeated spaces or tokens made only
     * of stripped characters add no word. For example, cleaned words "the" and "cat" give the
     * answer "the cat".
     */
    public SentenceItem(String _question, String _sentence, Locale _locale)
    {
        question = _question;
        sentence = _sentence;

        String[] _words = StringUtils.split(_sentence, ' ');
        ArrayList<String> temp = new ArrayList<>();
        for (String w : _words)
        {
            String ww = StringUtils.trim(w, StringUtils.STRIP_CHARS);
            if (ww.length() > 0)
                temp.add(ww.toLowerCase(_locale));
        }

        words = temp.toArray(new String[0]);

        // The expected answer is the cleaned words joined by single spaces
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < words.length; i++)
        {
            sb.append(words[i]);
            if (i < words.length - 1)
                sb.append(" ");
        }

        answer = sb.toString();
    }

    public String getSentence()
    {
        return sentence;
    }

    /**
     * Returns the internal array itself; SentenceView passes it to WordBank.populate.
     */
    String[] getWords()
    {
        return words;
    }

    public void setUserAnswer(String userAnswer)
    {
        this.userAnswer = userAnswer;
    }
}
