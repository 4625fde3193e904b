/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.util.ArrayList;
import java.util.List;

import de.norrolio.doc.SignDocMatchParameters;
import de.norrolio.doc.SignDocNoBiometricDataException;

/**
 * Scores how alike two signatures or images are, 0 to 100: static (the shape of the ink on a
 * normalised grid), dynamic (the pen path in writing order) and dstat (overall measures:
 * strokes, proportions, path length, duration). The match parameters' integer Flags pick the
 * engines (f_engine_, default f_engine_auto), the integer Threshold (default 50) the score a
 * result needs.
 */
final class Matching
{
	private static final int GRID = 48;
	private static final int POINTS = 64;

	private Matching() { }

	private static int flags(Obj aMatch)
	{
		Object f = SignatureData.param(aMatch, "Flags");
		return f instanceof Integer ? (Integer)f : SignDocMatchParameters.f_engine_auto;
	}

	private static int threshold(Obj aMatch)
	{
		Object t = SignatureData.param(aMatch, "Threshold");
		return t instanceof Integer ? (Integer)t : 50;
	}

	private static void check(SignatureData.Sig aSig)
	{
		if (SignatureData.strokes(aSig).isEmpty())
			throw new SignDocNoBiometricDataException("the signature has no samples");
	}

	/** The pen-down points, scaled into the unit square (keeping proportions). */
	private static List<List<double[]>> normalized(SignatureData.Sig aSig)
	{
		List<List<int[]>> strokes = SignatureData.strokes(aSig);
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (List<int[]> s : strokes) {
			for (int[] p : s) {
				minX = Math.min(minX, p[0]);
				minY = Math.min(minY, p[1]);
				maxX = Math.max(maxX, p[0]);
				maxY = Math.max(maxY, p[1]);
			}
		}
		double size = Math.max(1, Math.max(maxX - minX, maxY - minY));
		List<List<double[]>> out = new ArrayList<>();
		for (List<int[]> s : strokes) {
			List<double[]> n = new ArrayList<>();
			for (int[] p : s)
				n.add(new double[] { (p[0] - minX) / size, (p[1] - minY) / size });
			out.add(n);
		}
		return out;
	}

	private static boolean[][] grid(List<List<double[]>> aStrokes)
	{
		boolean[][] g = new boolean[GRID][GRID];
		for (List<double[]> s : aStrokes) {
			for (int i = 0; i < s.size(); ++i) {
				double[] a = s.get(Math.max(0, i - 1)), b = s.get(i);
				for (int k = 0; k <= 20; ++k) {
					double x = a[0] + (b[0] - a[0]) * k / 20, y = a[1] + (b[1] - a[1]) * k / 20;
					g[Math.min(GRID - 1, (int)(y * (GRID - 1)))][Math.min(GRID - 1, (int)(x * (GRID - 1)))] = true;
				}
			}
		}
		return g;
	}

	/** The ink of an image, cropped to its box and scaled onto the grid. */
	private static boolean[][] grid(Image aImage)
	{
		boolean[][] ink = aImage.ink();
		de.norrolio.doc.SignDocImageRect box = Image.box(ink);
		if (box.isEmpty())
			throw new SignDocNoBiometricDataException("the image has no ink");
		double size = Math.max(box.getWidth(), box.getHeight());
		boolean[][] g = new boolean[GRID][GRID];
		for (int y = box.mY1; y < box.mY2; ++y) {
			for (int x = box.mX1; x < box.mX2; ++x) {
				if (ink[y][x])
					g[(int)((y - box.mY1) / size * (GRID - 1))][(int)((x - box.mX1) / size * (GRID - 1))] = true;
			}
		}
		return g;
	}

	/** How much of each grid's ink lies on or next to the other's, 0 to 100. */
	private static int overlap(boolean[][] aA, boolean[][] aB)
	{
		int hits = 0, all = 0;
		for (int pass = 0; pass < 2; ++pass) {
			boolean[][] a = pass == 0 ? aA : aB, b = pass == 0 ? aB : aA;
			for (int y = 0; y < GRID; ++y) {
				for (int x = 0; x < GRID; ++x) {
					if (!a[y][x])
						continue;
					++all;
					boolean near = false;
					for (int dy = -1; dy <= 1 && !near; ++dy) {
						for (int dx = -1; dx <= 1 && !near; ++dx) {
							int yy = y + dy, xx = x + dx;
							near = yy >= 0 && xx >= 0 && yy < GRID && xx < GRID && b[yy][xx];
						}
					}
					hits += near ? 1 : 0;
				}
			}
		}
		return all == 0 ? 0 : hits * 100 / all;
	}

	/** The pen path resampled to POINTS points evenly along its length. */
	private static double[][] path(List<List<double[]>> aStrokes)
	{
		List<double[]> pts = new ArrayList<>();
		for (List<double[]> s : aStrokes)
			pts.addAll(s);
		double[] len = new double[pts.size()];
		for (int i = 1; i < pts.size(); ++i)
			len[i] = len[i - 1] + Math.hypot(pts.get(i)[0] - pts.get(i - 1)[0], pts.get(i)[1] - pts.get(i - 1)[1]);
		double[][] out = new double[POINTS][];
		for (int k = 0, i = 0; k < POINTS; ++k) {
			double at = len[len.length - 1] * k / (POINTS - 1);
			while (i + 1 < len.length && len[i + 1] < at)
				++i;
			double[] a = pts.get(i), b = pts.get(Math.min(i + 1, pts.size() - 1));
			double span = i + 1 < len.length ? len[i + 1] - len[i] : 0;
			double f = span > 0 ? (at - len[i]) / span : 0;
			out[k] = new double[] { a[0] + (b[0] - a[0]) * f, a[1] + (b[1] - a[1]) * f };
		}
		return out;
	}

	private static int dynamic(List<List<double[]>> aA, List<List<double[]>> aB)
	{
		double[][] a = path(aA), b = path(aB);
		double d = 0;
		for (int k = 0; k < POINTS; ++k)
			d += Math.hypot(a[k][0] - b[k][0], a[k][1] - b[k][1]);
		return (int)Math.round(100 * Math.max(0, 1 - 2 * d / POINTS));
	}

	private static double[] measures(SignatureData.Sig aSig, List<List<double[]>> aStrokes)
	{
		double length = 0, w = 0, h = 0;
		for (List<double[]> s : aStrokes) {
			for (int i = 0; i < s.size(); ++i) {
				w = Math.max(w, s.get(i)[0]);
				h = Math.max(h, s.get(i)[1]);
				if (i > 0)
					length += Math.hypot(s.get(i)[0] - s.get(i - 1)[0], s.get(i)[1] - s.get(i - 1)[1]);
			}
		}
		int[] first = aSig.mSamples.get(0), last = aSig.mSamples.get(aSig.mSamples.size() - 1);
		double duration = first[3] >= 0 && last[3] > first[3] ? last[3] - first[3] : 1;
		return new double[] { aStrokes.size(), (w + 0.01) / (h + 0.01), length + 0.01, duration, aSig.mSamples.size() };
	}

	private static int dstat(SignatureData.Sig aA, List<List<double[]>> aNa, SignatureData.Sig aB, List<List<double[]>> aNb)
	{
		double[] a = measures(aA, aNa), b = measures(aB, aNb);
		double sum = 0;
		for (int i = 0; i < a.length; ++i)
			sum += Math.min(a[i], b[i]) / Math.max(a[i], b[i]);
		return (int)Math.round(100 * sum / a.length);
	}

	private static Obj result(Obj aMatch, Integer aStatic, Integer aDynamic, Integer aDStat)
	{
		Obj r = new Obj();
		int threshold = threshold(aMatch);
		boolean all = true;
		if (aStatic != null) {
			r.list("StaticMatchQuality").add(aStatic);
			r.list("StaticResult").add(aStatic >= threshold);
			all &= aStatic >= threshold;
		}
		r.mValues.put("NumberOfStaticResults", aStatic == null ? 0 : 1);
		if (aDynamic != null) {
			r.mValues.put("DynamicMatchQuality", aDynamic);
			r.mValues.put("DynamicResult", aDynamic >= threshold);
			all &= aDynamic >= threshold;
		}
		if (aDStat != null) {
			r.mValues.put("DStatMatchQuality", aDStat);
			r.mValues.put("DStatResult", aDStat >= threshold);
			all &= aDStat >= threshold;
		}
		r.mValues.put("Result", all && (aStatic != null || aDynamic != null || aDStat != null));
		return r;
	}

	static Obj signatures(SignatureData.Sig aA, SignatureData.Sig aB, Obj aMatch)
	{
		check(aA);
		check(aB);
		int flags = flags(aMatch);
		boolean auto = (flags & SignDocMatchParameters.f_engine_auto) != 0;
		boolean timed = aA.mSamples.get(0)[3] >= 0 && aB.mSamples.get(0)[3] >= 0;
		List<List<double[]>> na = normalized(aA), nb = normalized(aB);
		Integer st = auto || (flags & SignDocMatchParameters.f_engine_static) != 0 ? overlap(grid(na), grid(nb)) : null;
		Integer dy = (auto && timed) || (flags & SignDocMatchParameters.f_engine_dynamic) != 0 ? dynamic(na, nb) : null;
		Integer ds = (auto && timed) || (flags & SignDocMatchParameters.f_engine_dstat) != 0 ? dstat(aA, na, aB, nb) : null;
		return result(aMatch, st, dy, ds);
	}

	/** Matches against each signature of a reference and keeps the mean of each score. */
	static Obj reference(SignatureData.Sig aSig, SignatureData aReference, Obj aMatch)
	{
		List<Obj> results = new ArrayList<>();
		for (SignatureData.Sig s : aReference.sigs()) {
			if (!s.mSamples.isEmpty())
				results.add(signatures(aSig, s, aMatch));
		}
		if (results.isEmpty())
			throw new SignDocNoBiometricDataException("the reference has no samples");
		return result(aMatch, mean(results, "StaticMatchQuality"), mean(results, "DynamicMatchQuality"), mean(results, "DStatMatchQuality"));
	}

	private static Integer mean(List<Obj> aResults, String aName)
	{
		int sum = 0;
		for (Obj r : aResults) {
			Object v = r.mValues.containsKey(aName + "[]") ? (r.list(aName).isEmpty() ? null : r.list(aName).get(0)) : r.mValues.get(aName);
			if (v == null)
				return null;
			sum += (Integer)v;
		}
		return sum / aResults.size();
	}

	static Obj images(Image aA, Image aB, Obj aMatch)
	{
		return result(aMatch, overlap(grid(aA), grid(aB)), null, null);
	}

	/** Matches an image against the renderings of a reference's signatures; mean static score. */
	static Obj best(Image aImage, SignatureData aReference, Obj aMatch, Obj aParams) throws java.io.IOException
	{
		boolean[][] image = grid(aImage);
		int sum = 0, n = 0;
		for (int i = 0; i < aReference.sigs().size(); ++i) {
			if (aReference.sigs().get(i).mSamples.isEmpty())
				continue;
			SignatureData one = (SignatureData)aReference.jniCloneSignature(i);
			sum += overlap(image, grid(new Image(one.render(aParams))));
			++n;
		}
		if (n == 0)
			throw new SignDocNoBiometricDataException("the reference has no samples");
		return result(aMatch, sum / n, null, null);
	}
}
